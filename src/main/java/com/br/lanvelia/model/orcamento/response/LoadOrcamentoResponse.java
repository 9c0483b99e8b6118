/*
 * Immutable, read-only record of one entry: its request details, dates, pricing and payment terms,
 * plus three nested value types for the linked client, professional and status. The constructor
 * takes all twenty-four values by position and stores them unchanged, with no validation or
 * derivation. Outer equality and hashing run over a twenty-four-element fieldValues array whose
 * last three entries are the nested objects, so comparing two responses also compares those
 * objects through their own equals. Each nested type repeats the pattern with its own fieldValues.
 */
package com.br.lanvelia.model.orcamento.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.math.BigDecimal;
import java.util.Arrays;

import records.ValueBase;

public final class LoadOrcamentoResponse extends ValueBase {
    private final Long a02_id;
    private final String observacao;
    /**
     * Height and width are Strings, so no unit or numeric range is enforced, and "10" and "10.0"
     * are different values.
     */
    private final String tamanhoAltura;
    private final String tamanhoLargura;
    private final String coloracao;
    /**
     * This field, maioridade, isPresencial and isFromLink are ints, not booleans. Any integer is
     * accepted, equality compares the exact number after boxing to Integer, and none of them can
     * be null.
     */
    private final int primeiraTattoo;
    private final int maioridade;
    private final String tituloDesenho;
    private final String localCorpo;
    /**
     * BigDecimal.equals also compares scale, so a valorOrcado of 150.0 and one of 150.00 make two
     * otherwise identical responses unequal.
     */
    private final BigDecimal valorOrcado;
    private final String especificacoes;
    private final String disponibilidade;
    private final String urlPhoto;
    private final int isPresencial;
    private final int isFromLink;
    /**
     * All date-like fields are plain Strings stored as given, with no parsing. Their format is
     * whatever the caller supplies, and the same moment written two ways compares unequal.
     */
    private final String dataResposta;
    private final String dataSolicitacao;
    private final String dataCadastro;
    private final String validadeDoOrcamento;
    private final String formaDePagamento;
    /**
     * The installment count is a primitive int, so unlike the Long id it cannot be null.
     */
    private final int parcelas;
    /**
     * The nested objects may be null. Arrays.equals treats two null entries as equal and a null
     * against a non-null as different.
     */
    private final ClienteInfo clienteInfo;
    private final ProfissionalInfo profissionalInfo;
    private final StatusInfo statusInfo;

    /**
     * Parameters are positional, and many share the type String. Swapping two of them, such as
     * tamanhoAltura and tamanhoLargura, still compiles and stores the values in the wrong fields.
     */
    public LoadOrcamentoResponse(Long a02_id, String observacao, String tamanhoAltura, String tamanhoLargura, String coloracao, int primeiraTattoo, int maioridade, String tituloDesenho, String localCorpo, BigDecimal valorOrcado, String especificacoes, String disponibilidade, String urlPhoto, int isPresencial, int isFromLink, String dataResposta, String dataSolicitacao, String dataCadastro, String validadeDoOrcamento, String formaDePagamento, int parcelas, ClienteInfo clienteInfo, ProfissionalInfo profissionalInfo, StatusInfo statusInfo) {
        this.a02_id = a02_id;
        this.observacao = observacao;
        this.tamanhoAltura = tamanhoAltura;
        this.tamanhoLargura = tamanhoLargura;
        this.coloracao = coloracao;
        this.primeiraTattoo = primeiraTattoo;
        this.maioridade = maioridade;
        this.tituloDesenho = tituloDesenho;
        this.localCorpo = localCorpo;
        this.valorOrcado = valorOrcado;
        this.especificacoes = especificacoes;
        this.disponibilidade = disponibilidade;
        this.urlPhoto = urlPhoto;
        this.isPresencial = isPresencial;
        this.isFromLink = isFromLink;
        this.dataResposta = dataResposta;
        this.dataSolicitacao = dataSolicitacao;
        this.dataCadastro = dataCadastro;
        this.validadeDoOrcamento = validadeDoOrcamento;
        this.formaDePagamento = formaDePagamento;
        this.parcelas = parcelas;
        this.clienteInfo = clienteInfo;
        this.profissionalInfo = profissionalInfo;
        this.statusInfo = statusInfo;
    }

    public Long a02_id() {
        return a02_id;
    }

    public ClienteInfo clienteInfo() {
        return clienteInfo;
    }

    public String coloracao() {
        return coloracao;
    }

    public String dataCadastro() {
        return dataCadastro;
    }

    public String dataResposta() {
        return dataResposta;
    }

    public String dataSolicitacao() {
        return dataSolicitacao;
    }

    public String disponibilidade() {
        return disponibilidade;
    }

    @Override
    public final boolean equals(Object obj) {
        return equalsFields(obj);
    }

    public String especificacoes() {
        return especificacoes;
    }

    public String formaDePagamento() {
        return formaDePagamento;
    }

    @Override
    public final int hashCode() {
        // The hash input is the same array that equals compares, nested objects included.
        return HashHelper.combineHash(LoadOrcamentoResponse.class, fieldValues());
    }

    public int isFromLink() {
        return isFromLink;
    }

    public int isPresencial() {
        return isPresencial;
    }

    public String localCorpo() {
        return localCorpo;
    }

    public int maioridade() {
        return maioridade;
    }

    public String observacao() {
        return observacao;
    }

    public int parcelas() {
        return parcelas;
    }

    public int primeiraTattoo() {
        return primeiraTattoo;
    }

    public ProfissionalInfo profissionalInfo() {
        return profissionalInfo;
    }

    public StatusInfo statusInfo() {
        return statusInfo;
    }

    public String tamanhoAltura() {
        return tamanhoAltura;
    }

    public String tamanhoLargura() {
        return tamanhoLargura;
    }

    public String tituloDesenho() {
        return tituloDesenho;
    }

    @Override
    public final String toString() {
        // The name list has twenty-four entries in fieldValues order. Update both together when
        // changing fields.
        return ToStringHelper.format(fieldValues(), LoadOrcamentoResponse.class, "a02_id;observacao;tamanhoAltura;tamanhoLargura;coloracao;primeiraTattoo;maioridade;tituloDesenho;localCorpo;valorOrcado;especificacoes;disponibilidade;urlPhoto;isPresencial;isFromLink;dataResposta;dataSolicitacao;dataCadastro;validadeDoOrcamento;formaDePagamento;parcelas;clienteInfo;profissionalInfo;statusInfo");
    }

    public String urlPhoto() {
        return urlPhoto;
    }

    public String validadeDoOrcamento() {
        return validadeDoOrcamento;
    }

    public BigDecimal valorOrcado() {
        return valorOrcado;
    }

    private boolean equalsFields(Object obj) {
        if (obj == null) {
            return false;
        } else if (LoadOrcamentoResponse.class != obj.getClass()) {
            return false;
        }
        return Arrays.equals(fieldValues(), ((LoadOrcamentoResponse) obj).fieldValues());
    }

    private Object[] fieldValues() {
        // The order here defines the order that equals compares, that hashCode uses and that
        // toString names. It mirrors the constructor parameter order.
        return new Object[]{a02_id, observacao, tamanhoAltura, tamanhoLargura, coloracao, primeiraTattoo, maioridade, tituloDesenho, localCorpo, valorOrcado, especificacoes, disponibilidade, urlPhoto, isPresencial, isFromLink, dataResposta, dataSolicitacao, dataCadastro, validadeDoOrcamento, formaDePagamento, parcelas, clienteInfo, profissionalInfo, statusInfo};
    }

    /**
     * Client data nested in the response, with its own equality over a04_id, clienteNome, email,
     * celular and urlPhoto. This urlPhoto is separate from the outer response's urlPhoto, so the
     * two can differ.
     */
    public static final class ClienteInfo extends ValueBase {
        private final Long a04_id;
        private final String clienteNome;
        private final String email;
        private final String celular;
        private final String urlPhoto;

        public ClienteInfo(Long a04_id, String clienteNome, String email, String celular, String urlPhoto) {
            this.a04_id = a04_id;
            this.clienteNome = clienteNome;
            this.email = email;
            this.celular = celular;
            this.urlPhoto = urlPhoto;
        }

        public Long a04_id() {
            return a04_id;
        }

        public String celular() {
            return celular;
        }

        public String clienteNome() {
            return clienteNome;
        }

        public String email() {
            return email;
        }

        @Override
        public final boolean equals(Object obj) {
            return equalsFields(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(ClienteInfo.class, fieldValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(fieldValues(), ClienteInfo.class, "a04_id;clienteNome;email;celular;urlPhoto");
        }

        public String urlPhoto() {
            return urlPhoto;
        }

        private boolean equalsFields(Object obj) {
            if (obj == null) {
                return false;
            } else if (ClienteInfo.class != obj.getClass()) {
                return false;
            }
            // Email and celular compare by exact String.equals, so a difference in case or spacing
            // makes two clients unequal even with the same a04_id.
            return Arrays.equals(fieldValues(), ((ClienteInfo) obj).fieldValues());
        }

        private Object[] fieldValues() {
            return new Object[]{a04_id, clienteNome, email, celular, urlPhoto};
        }
    }

    /**
     * Pair of a09_id and profissionalNome. Equality needs both to match, so the same id with a
     * differently spelled name is a different value.
     */
    public static final class ProfissionalInfo extends ValueBase {
        private final Long a09_id;
        private final String profissionalNome;

        public ProfissionalInfo(Long a09_id, String profissionalNome) {
            this.a09_id = a09_id;
            this.profissionalNome = profissionalNome;
        }

        public Long a09_id() {
            return a09_id;
        }

        @Override
        public final boolean equals(Object obj) {
            return equalsFields(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(ProfissionalInfo.class, fieldValues());
        }

        public String profissionalNome() {
            return profissionalNome;
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(fieldValues(), ProfissionalInfo.class, "a09_id;profissionalNome");
        }

        private boolean equalsFields(Object obj) {
            if (obj == null) {
                return false;
            } else if (ProfissionalInfo.class != obj.getClass()) {
                return false;
            }
            return Arrays.equals(fieldValues(), ((ProfissionalInfo) obj).fieldValues());
        }

        private Object[] fieldValues() {
            return new Object[]{a09_id, profissionalNome};
        }
    }

    /**
     * Value holding an a10_id, a status text and an icon url. All three take part in equality and
     * hashing, so the same a10_id with another urlIcon is unequal.
     */
    public static final class StatusInfo extends ValueBase {
        private final Long a10_id;
        private final String status;
        private final String urlIcon;

        public StatusInfo(Long a10_id, String status, String urlIcon) {
            this.a10_id = a10_id;
            this.status = status;
            this.urlIcon = urlIcon;
        }

        public Long a10_id() {
            return a10_id;
        }

        @Override
        public final boolean equals(Object obj) {
            return equalsFields(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(StatusInfo.class, fieldValues());
        }

        public String status() {
            return status;
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(fieldValues(), StatusInfo.class, "a10_id;status;urlIcon");
        }

        public String urlIcon() {
            return urlIcon;
        }

        private boolean equalsFields(Object obj) {
            if (obj == null) {
                return false;
            } else if (StatusInfo.class != obj.getClass()) {
                return false;
            }
            // A null status or urlIcon on both sides still matches, because Arrays.equals treats
            // paired nulls as equal.
            return Arrays.equals(fieldValues(), ((StatusInfo) obj).fieldValues());
        }

        private Object[] fieldValues() {
            return new Object[]{a10_id, status, urlIcon};
        }
    }
}
