/*
 * Immutable snapshot of a client record to insert: one Long id and eighteen String fields, all
 * stored as given with no parsing or checks, so dataNascimento, cpf and cep keep whatever text
 * form the caller sends. equals, hashCode and toString all read the same array from fieldValues,
 * which keeps them consistent with each other. Two instances are equal only when they are this
 * exact class and all nineteen values match, nulls included.
 */
package com.br.lanvelia.model.cliente.request;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;

import records.ValueBase;

public final class InsertClienteRequest extends ValueBase {
    private final Long A04_ID;
    private final String nome;
    private final String email;
    private final String dataNascimento;
    private final String documento;
    private final String cpf;
    private final String sexo;
    private final String celular;
    private final String telefone1;
    private final String cidade;
    private final String rua;
    private final String numero;
    private final String bairro;
    private final String cep;
    private final String observacao;
    private final String comoConheceu;
    private final String urlPhoto;
    private final String urlMidiaSocial;
    private final String dataCadastro;

    private boolean equalsFields(Object object) {
        if (object == null) {
            return false;
        }
        // An exact Class match is required first; Arrays.equals then compares the two
        // nineteen-element arrays slot by slot and treats two nulls as equal, so requests that
        // differ only in observacao are unequal.
        Class type = object.getClass();
        if (InsertClienteRequest.class != type) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((InsertClienteRequest) object).fieldValues());
    }

    // Field values in declaration order, shared by equals, hashCode and toString.
    private Object[] fieldValues() {
        // This order must stay aligned with the name list passed to ToStringHelper.format in
        // toString, so a new field has to be added in both places and to the constructor.
        return new Object[]{A04_ID, nome, email, dataNascimento, documento, cpf, sexo, celular, telefone1, cidade, rua,
                numero, bairro, cep, observacao, comoConheceu, urlPhoto, urlMidiaSocial, dataCadastro};
    }

    /**
     * Eighteen consecutive String parameters follow the id, so swapping two arguments, for example
     * email and celular, still compiles and stores each value under the other name; callers must
     * follow the declared order.
     */
    public InsertClienteRequest(Long clientId,
                                String nome,
                                String email,
                                String dataNascimento,
                                String documento,
                                String cpf,
                                String sexo,
                                String celular,
                                String telefone1,
                                String cidade,
                                String rua,
                                String numero,
                                String bairro,
                                String cep,
                                String observacao,
                                String comoConheceu,
                                String urlPhoto,
                                String urlMidiaSocial,
                                String dataCadastro) {
        // The clientId parameter is kept under the name A04_ID, which the accessor and toString
        // expose.
        A04_ID = clientId;
        this.nome = nome;
        this.email = email;
        this.dataNascimento = dataNascimento;
        this.documento = documento;
        this.cpf = cpf;
        this.sexo = sexo;
        this.celular = celular;
        this.telefone1 = telefone1;
        this.cidade = cidade;
        this.rua = rua;
        this.numero = numero;
        this.bairro = bairro;
        this.cep = cep;
        this.observacao = observacao;
        this.comoConheceu = comoConheceu;
        this.urlPhoto = urlPhoto;
        this.urlMidiaSocial = urlMidiaSocial;
        this.dataCadastro = dataCadastro;
    }

    public Long A04_ID() {
        return A04_ID;
    }

    public String bairro() {
        return bairro;
    }

    public String celular() {
        return celular;
    }

    public String cep() {
        return cep;
    }

    public String cidade() {
        return cidade;
    }

    public String comoConheceu() {
        return comoConheceu;
    }

    public String cpf() {
        return cpf;
    }

    public String dataCadastro() {
        return dataCadastro;
    }

    public String dataNascimento() {
        return dataNascimento;
    }

    public String documento() {
        return documento;
    }

    public String email() {
        return email;
    }

    @Override
    public final boolean equals(Object object) {
        return this.equalsFields(object);
    }

    @Override
    public final int hashCode() {
        // The class is passed to combineHash along with the values; equal objects produce equal
        // arrays and therefore equal hashes.
        return HashHelper.combineHash(InsertClienteRequest.class, fieldValues());
    }

    public String nome() {
        return nome;
    }

    public String numero() {
        return numero;
    }

    public String observacao() {
        return observacao;
    }

    public String rua() {
        return rua;
    }

    public String sexo() {
        return sexo;
    }

    public String telefone1() {
        return telefone1;
    }

    @Override
    public final String toString() {
        // The semicolon-separated names match the fieldValues array position by position.
        return ToStringHelper.format(fieldValues(), InsertClienteRequest.class, "A04_ID;nome;email;dataNascimento;documento;cpf;sexo;celular;telefone1;cidade;rua;numero;bairro;cep;observacao;comoConheceu;urlPhoto;urlMidiaSocial;dataCadastro");
    }

    public String urlMidiaSocial() {
        return urlMidiaSocial;
    }

    public String urlPhoto() {
        return urlPhoto;
    }
}
