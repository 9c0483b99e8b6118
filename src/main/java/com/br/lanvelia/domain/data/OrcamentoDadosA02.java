/*
 * Plain mutable record of public fields with a no-argument constructor, which
 * OrcamentoDadosA02$$Parcelable creates and fills field by field when reading a parcel.
 */
package com.br.lanvelia.domain.data;

public class OrcamentoDadosA02 {

    //region - Atributos

    private static final long serialVersionUID = 4685836877431636371L;

    public String A04_NOME;

    public String A02_OBSERVACAO;

    /**
     * May be null; the parcel wrapper carries a null photo through as null.
     */
    public byte[] A02_PHOTO;

    public String A02_STATUS;

    public String A02_TAMANHO;

    public long A02_ID;

    public String A02_TITULODESENHO;

    public String A02_LOCALCORPO;

    public String A02_DATARESPOSTA;

    public String A02_VALORORCADO;

    public String A02_ESPECIFICACOES;

    public String A02_DATASOLICITACAO;

    public long A04_ID;

    public boolean selected;

    public String A02_DATACADASTRO;

    //endregion

    //region - Construtores

    public OrcamentoDadosA02() { }

    //endregion

}
