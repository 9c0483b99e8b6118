/*
 * Public field holder annotated with Parceler's @Parcel, whose fields
 * AgendamentoDadosA03$$Parcelable reads and writes directly. A10_ID and A04_ID are boxed and may
 * be null, while A02_ID and A03_ID are primitive. A03_IS_PRESENCIAL starts at 0 and selected at
 * false.
 */
package com.br.lanvelia.model.agendamento;

import org.parceler.Parcel;

@Parcel
public class AgendamentoDadosA03 {

    public String A03_DATACADASTRO;
    public String A03_DATAAGENDADA;
    public String A03_HORAAGENDADA;
    public String A04_URL_PHOTO;
    public String A04_EMAIL;
    public String A04_CELULAR;
    public Long A10_ID;
    public String A10_STATUS_URL_ICON;
    public String A10_STATUS;
    public String A02_ESPECIFICACOES;
    public String A02_VALORORCADO;
    public String A02_DATARESPOSTA;
    public String A02_LOCALCORPO;
    public String A02_TAMANHO;
    public String A02_URL_PHOTO;
    public String A02_TITULODESENHO;
    public Long A04_ID;
    public long A02_ID;
    public String A04_NOME;
    public long A03_ID;
    public String A03_OBSERVACAO;
    public int A03_IS_PRESENCIAL = 0;
    public boolean selected;

}
