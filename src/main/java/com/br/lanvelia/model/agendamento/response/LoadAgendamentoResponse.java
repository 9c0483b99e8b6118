/*
 * Immutable appointment payload that nests an OrcamentoInfo holding a ClienteInfo, plus two
 * StatusInfo values, statusAgendamentoInfo and statusSinalInfo. The outer type and each of the
 * three nested types follow the same pattern: final fields set once by the constructor, accessors,
 * and equals and hashCode built from a private fieldValues() array. Comparing two
 * LoadAgendamentoResponse objects therefore descends through orcamentoInfo into clienteInfo and
 * into both StatusInfo values via their own equals. The outer toString is written by hand, while
 * the nested types format through ToStringHelper.
 */
package com.br.lanvelia.model.agendamento.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.math.BigDecimal;
import java.util.Arrays;

import records.ValueBase;

public final class LoadAgendamentoResponse extends ValueBase {
    /**
     * Any field may be null; nothing is validated, and null entries compare equal to each other
     * under Arrays.equals.
     */
    private final Long a03_id;
    private final String dataCadastro;
    private final String horaInicio;
    private final String horaFim;
    private final String dataAgendada;
    private final String observacao;
    private final String tipoServico;
    /**
     * Kept as a plain int rather than a boolean, so any integer value is stored and compared as
     * given.
     */
    private final int isPresencial;
    private final String sinal;
    private final OrcamentoInfo orcamentoInfo;
    private final StatusInfo statusAgendamentoInfo;
    /**
     * Both status fields share the StatusInfo type, so only the constructor's argument order keeps
     * them apart; swapping the two arguments still compiles and swaps which accessor returns which
     * status.
     */
    private final StatusInfo statusSinalInfo;

    /**
     * Assigns the twelve arguments in order with no checks. The nested objects are stored by
     * reference, and each has only final fields of immutable types, so none can change after
     * construction.
     */
    public LoadAgendamentoResponse(
            Long a03_id,
            String dataCadastro,
            String horaInicio,
            String horaFim,
            String dataAgendada,
            String observacao,
            String tipoServico,
            int isPresencial,
            String sinal,
            OrcamentoInfo orcamentoInfo,
            StatusInfo statusAgendamentoInfo,
            StatusInfo statusSinalInfo)
    {
        this.a03_id = a03_id;
        this.dataCadastro = dataCadastro;
        this.horaInicio = horaInicio;
        this.horaFim = horaFim;
        this.dataAgendada = dataAgendada;
        this.observacao = observacao;
        this.tipoServico = tipoServico;
        this.isPresencial = isPresencial;
        this.sinal = sinal;
        this.orcamentoInfo = orcamentoInfo;
        this.statusAgendamentoInfo = statusAgendamentoInfo;
        this.statusSinalInfo = statusSinalInfo;
    }

    public Long a03_id() {
        return a03_id;
    }

    public String dataCadastro()
    {
        return dataCadastro;
    }

    public String horaInicio()
    {
        return horaInicio;
    }

    public String horaFim()
    {
        return horaFim;
    }

    public String dataAgendada()
    {
        return dataAgendada;
    }

    public String observacao()
    {
        return observacao;
    }

    public String tipoServico()
    {
        return tipoServico;
    }

    public int isPresencial()
    {
        return isPresencial;
    }

    public OrcamentoInfo orcamentoInfo()
    {
        return orcamentoInfo;
    }

    public String sinal()
    {
        return sinal;
    }

    public StatusInfo statusAgendamentoInfo()
    {
        return statusAgendamentoInfo;
    }

    public StatusInfo statusSinalInfo()
    {
        return statusSinalInfo;
    }



    @Override
    public final boolean equals(Object obj)
    {
        return equalsByFields(obj);
    }

    @Override
    public final int hashCode()
    {
        return HashHelper.combineHash(LoadAgendamentoResponse.class, fieldValues());
    }

    /**
     * Requires the exact runtime class, then compares the twelve-element field arrays. Nested
     * values use their own equals, so an orcamentoInfo that differs only in its client's email
     * makes the two whole responses unequal.
     */
    private boolean equalsByFields(Object obj)
    {
        if(obj == null)
            return false;
        Class type = obj.getClass();
        if(LoadAgendamentoResponse.class != type)
            return false;
        else
            return Arrays.equals(fieldValues(), ((LoadAgendamentoResponse) obj).fieldValues());
    }

    /**
     * The hand-written toString below does not use this array, so a new field must be added both
     * here and there to show up in equality and in the text.
     */
    private Object[] fieldValues()
    {
        return (new Object[] {
                a03_id,
                dataCadastro,
                horaInicio,
                horaFim,
                dataAgendada,
                observacao,
                tipoServico,
                isPresencial,
                sinal,
                orcamentoInfo,
                statusAgendamentoInfo,
                statusSinalInfo
        });
    }

    /**
     * Not final, unlike equals and hashCode, and built by concatenation rather than from
     * fieldValues(). Null fields print as the text null, and nested values print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "LoadAgendamentoResponse{" +
                "a03_id=" + a03_id +
                ", dataCadastro='" + dataCadastro + '\'' +
                ", horaInicio='" + horaInicio + '\'' +
                ", horaFim='" + horaFim + '\'' +
                ", dataAgendada='" + dataAgendada + '\'' +
                ", observacao='" + observacao + '\'' +
                ", tipoServico='" + tipoServico + '\'' +
                ", isPresencial=" + isPresencial +
                ", sinal='" + sinal + '\'' +
                ", orcamentoInfo=" + orcamentoInfo +
                ", statusAgendamentoInfo=" + statusAgendamentoInfo +
                ", statusSinalInfo=" + statusSinalInfo +
                '}';
    }

    /**
     * Nested record for the orcamento part. Its valor is a BigDecimal, and BigDecimal.equals also
     * compares scale, so values of 10.0 and 10.00 make two otherwise identical instances unequal.
     */
    public static final class OrcamentoInfo extends ValueBase
    {
        private final Long a02_id;
        private final String tituloDesenho;
        private final BigDecimal valor;
        private final String dataResposta;
        private final String especificacoes;
        private final String localCorpo;
        private final String tamanhoAltura;
        /**
         * OrcamentoInfo and ClienteInfo each have their own urlPhoto field; the two are stored and
         * compared independently.
         */
        private final String urlPhoto;
        /**
         * The nested client is compared with its own equals, so all five of its fields take part
         * in this type's equality and hash as well.
         */
        private final ClienteInfo clienteInfo;

        public OrcamentoInfo(
                Long a02_id,
                String tituloDesenho,
                BigDecimal valor,
                String dataResposta,
                String especificacoes,
                String localCorpo,
                String tamanhoAltura,
                String urlPhoto,
                ClienteInfo clienteInfo)
        {
            this.a02_id = a02_id;
            this.tituloDesenho = tituloDesenho;
            this.valor = valor;
            this.dataResposta = dataResposta;
            this.especificacoes = especificacoes;
            this.localCorpo = localCorpo;
            this.tamanhoAltura = tamanhoAltura;
            this.urlPhoto = urlPhoto;
            this.clienteInfo = clienteInfo;
        }

        public Long a02_id() {
            return a02_id;
        }

        public String tituloDesenho()
        {
            return tituloDesenho;
        }


        public BigDecimal valor()
        {
            return valor;
        }


        public String dataResposta()
        {
            return dataResposta;
        }


        public String especificacoes()
        {
            return especificacoes;
        }


        public String localCorpo()
        {
            return localCorpo;
        }


        public String tamanhoAltura()
        {
            return tamanhoAltura;
        }


        public String urlPhoto()
        {
            return urlPhoto;
        }

        public ClienteInfo clienteInfo()
        {
            return clienteInfo;
        }

        @Override
        public final boolean equals(Object obj)
        {
            return equalsByFields(obj);
        }

        @Override
        public final int hashCode()
        {
            return HashHelper.combineHash(OrcamentoInfo.class, fieldValues());
        }

        @Override
        public final String toString()
        {
            // The fully qualified class reference names the same nested type as the
            // OrcamentoInfo.class used in hashCode, and the names list mirrors the order of
            // fieldValues().
            return ToStringHelper.format(fieldValues(), com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse.OrcamentoInfo.class, "a02_id;tituloDesenho;valor;dataResposta;especificacoes;localCorpo;tamanhoAltura;urlPhoto;clienteInfo");
        }

        /**
         * Same exact-class rule as the outer type: null or any other runtime class yields false
         * before the arrays are compared.
         */
        private boolean equalsByFields(Object obj)
        {
            if(obj == null)
                return false;
            Class type = obj.getClass();
            if(OrcamentoInfo.class != type)
                return false;
            else
                return Arrays.equals(fieldValues(), ((OrcamentoInfo)obj).fieldValues());
        }

        private Object[] fieldValues()
        {
            return (new Object[] {
                    a02_id,
                    tituloDesenho,
                    valor,
                    dataResposta,
                    especificacoes,
                    localCorpo,
                    tamanhoAltura,
                    urlPhoto,
                    clienteInfo
            });
        }
    }

    /**
     * Client details held inside OrcamentoInfo; all five fields are strings or a Long and may be
     * null, since the constructor does not check them.
     */
    public static final class ClienteInfo extends ValueBase
    {
        private final Long a04_id;
        private final String clienteNome;
        private final String email;
        private final String celular;
        private final String urlPhoto;

        public ClienteInfo(
                Long a04_id,
                String clienteNome,
                String email,
                String celular,
                String urlPhoto)
        {
            this.a04_id = a04_id;
            this.clienteNome = clienteNome;
            this.email = email;
            this.celular = celular;
            this.urlPhoto = urlPhoto;
        }

        public Long a04_id() {
            return a04_id;
        }

        public String clienteNome()
        {
            return clienteNome;
        }

        public String email()
        {
            return email;
        }


        public String celular()
        {
            return celular;
        }


        public String urlPhoto()
        {
            return urlPhoto;
        }

        @Override
        public final boolean equals(Object obj)
        {
            return equalsByFields(obj);
        }

        @Override
        public final int hashCode()
        {
            return HashHelper.combineHash(ClienteInfo.class, fieldValues());
        }

        @Override
        public final String toString()
        {
            return ToStringHelper.format(fieldValues(), LoadAgendamentoResponse.ClienteInfo.class, "a04_id;clienteNome;email;celular;urlPhoto");
        }

        private boolean equalsByFields(Object obj)
        {
            if(obj == null)
                return false;
            Class type = obj.getClass();
            if(ClienteInfo.class != type)
                return false;
            else
                return Arrays.equals(fieldValues(), ((ClienteInfo)obj).fieldValues());
        }

        /**
         * Field order here must stay aligned with the names passed to ToStringHelper.format;
         * equality itself only needs both arrays to be built the same way.
         */
        private Object[] fieldValues()
        {
            return (new Object[] {
                    a04_id,
                    clienteNome,
                    email,
                    celular,
                    urlPhoto
            });
        }
    }

    /**
     * Small status record of an id, a status text and an icon URL, used twice by the outer
     * response. Two instances are equal only when all three fields match, and status is compared
     * case-sensitively as a String.
     */
    public static final class StatusInfo extends ValueBase
    {
        private final Long a10_id;
        private final String status;
        private final String urlIcon;

        public StatusInfo(Long a10_id, String status, String urlIcon)
        {
            this.a10_id = a10_id;
            this.status = status;
            this.urlIcon = urlIcon;
        }

        public Long a10_id() {
            return a10_id;
        }

        public String status()
        {
            return status;
        }

        public String urlIcon()
        {
            return urlIcon;
        }

        @Override
        public final boolean equals(Object obj)
        {
            return equalsByFields(obj);
        }

        @Override
        public final int hashCode()
        {
            return HashHelper.combineHash(StatusInfo.class, fieldValues());
        }

        @Override
        public final String toString()
        {
            return ToStringHelper.format(fieldValues(), LoadAgendamentoResponse.StatusInfo.class, "a10_id;status;urlIcon");
        }

        private boolean equalsByFields(Object obj)
        {
            if(obj == null)
                return false;
            Class type = obj.getClass();
            if(StatusInfo.class != type)
                return false;
            else
                return Arrays.equals(fieldValues(), ((StatusInfo)obj).fieldValues());
        }

        /**
         * Three elements in the same order as the toString names, so adding a field means
         * extending this array and that list together.
         */
        private Object[] fieldValues()
        {
            return (new Object[] {
                    a10_id,
                    status,
                    urlIcon
            });
        }
    }
}
