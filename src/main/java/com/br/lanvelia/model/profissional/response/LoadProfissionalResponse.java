/*
 * Immutable holder for one professional's record: fourteen final fields are set once by the
 * constructor and read back through accessors named after each field. The constructor stores each
 * reference exactly as it is given. Equality, hashing and the text form all work from the single
 * array that components() returns. Because of that, a new field must be added to the constructor,
 * to components() and to the name list in toString, in the same order, or the three will disagree.
 */
package com.br.lanvelia.model.profissional.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import records.ValueBase;

public final class LoadProfissionalResponse extends ValueBase {
    private final Long a09_id;
    private final String nomeFuncionario;
    private final String contato;
    private final BigDecimal comissao;
    private final BigDecimal comissaoReceber;
    private final BigDecimal comissaoPaga;
    private final BigDecimal salario;
    private final String cpf;
    private final String corAgenda;
    private final String banco;
    private final String agenciaBanco;
    private final String contaBanco;
    private final String tokenConvite;
    private final Date dataCadastro;

    /**
     * Returns false for null and for any class other than exactly LoadProfissionalResponse,
     * because Class objects are compared with != rather than instanceof. Otherwise the result
     * depends only on the two component arrays.
     */
    private boolean isEqualTo(Object o) {
        if (o == null) {
            return false;
        }
        if (LoadProfissionalResponse.class != o.getClass()) {
            return false;
        }
        // Arrays.equals compares slot by slot with each element's equals, and two nulls in the
        // same slot match. BigDecimal equals also checks scale, so a comissao of 10.0 and one of
        // 10.00 make two responses unequal.
        return Arrays.equals(components(), ((LoadProfissionalResponse) o).components());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] components() {
        // The semicolon-separated name string in toString lists the fields in this same order, so
        // keep the two in step when fields change.
        return new Object[]{a09_id, nomeFuncionario, contato, comissao, comissaoReceber, comissaoPaga, salario, cpf,
                corAgenda, banco, agenciaBanco, contaBanco, tokenConvite, dataCadastro};
    }

    public LoadProfissionalResponse(Long a09_id, String nomeFuncionario, String contato, BigDecimal comissao,
            BigDecimal comissaoReceber, BigDecimal comissaoPaga, BigDecimal salario, String cpf, String corAgenda,
            String banco, String agenciaBanco, String contaBanco, String tokenConvite, Date dataCadastro) {
        this.a09_id = a09_id;
        this.nomeFuncionario = nomeFuncionario;
        this.contato = contato;
        this.comissao = comissao;
        this.comissaoReceber = comissaoReceber;
        this.comissaoPaga = comissaoPaga;
        this.salario = salario;
        this.cpf = cpf;
        this.corAgenda = corAgenda;
        this.banco = banco;
        this.agenciaBanco = agenciaBanco;
        this.contaBanco = contaBanco;
        this.tokenConvite = tokenConvite;
        this.dataCadastro = dataCadastro;
    }

    public Long a09_id() {
        return a09_id;
    }

    public String agenciaBanco() {
        return agenciaBanco;
    }

    public String banco() {
        return banco;
    }

    public BigDecimal comissao() {
        return comissao;
    }

    public BigDecimal comissaoPaga() {
        return comissaoPaga;
    }

    public BigDecimal comissaoReceber() {
        return comissaoReceber;
    }

    public String contaBanco() {
        return contaBanco;
    }

    public String contato() {
        return contato;
    }

    public String corAgenda() {
        return corAgenda;
    }

    public String cpf() {
        return cpf;
    }

    public Date dataCadastro() {
        return dataCadastro;
    }

    @Override
    public final boolean equals(Object o) {
        return isEqualTo(o);
    }

    @Override
    public final int hashCode() {
        // The class and the same component array that equals uses are fed to
        // HashHelper.combineHash, so objects that are equal get identical input.
        return HashHelper.combineHash(LoadProfissionalResponse.class, components());
    }

    public String nomeFuncionario() {
        return nomeFuncionario;
    }

    public BigDecimal salario() {
        return salario;
    }

    @Override
    public final String toString() {
        // The field names go in as one semicolon-separated string rather than an array, and their
        // order must match components().
        return ToStringHelper.format(components(), LoadProfissionalResponse.class,
                "a09_id;nomeFuncionario;contato;comissao;comissaoReceber;comissaoPaga;salario;cpf;corAgenda;banco;agenciaBanco;contaBanco;tokenConvite;dataCadastro");
    }

    public String tokenConvite() {
        return tokenConvite;
    }
}
