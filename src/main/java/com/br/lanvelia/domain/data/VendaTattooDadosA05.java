/*
 * Plain mutable record of public fields with a no-argument constructor, created and filled by
 * VendaTattooDadosA05$$Parcelable when reading a parcel.
 */
package com.br.lanvelia.domain.data;

public class VendaTattooDadosA05 {

    //region - Atributos

    private static final long serialVersionUID = 4685836877431636371L;

    public String A04_NOME;

    public String A05_TEMPOESTIMADO;

    public String A05_DATAVENDA;

    public String A05_DATACADASTRO;

    public String A05_NUMEROSESSAO;

    public String A05_FORMADEPAGAMENTO;

    public String A05_VALOROUTROS;

    public String A05_NUMEROPARCELAS;

    public byte[] A05_PHOTO;

    public String A05_VALORCREDITO;

    /**
     * The parcel wrapper sends this flag, like selected, as an int of 1 or 0.
     */
    public boolean A05_PAGO;

    public String A05_VALORDEBITO;

    public long A05_ID;

    public String A05_VALORDINHEIRO;

    public long A03_ID;

    public String A05_OBSERVACAO;

    public boolean selected;

    //endregion

    //region - Construtores

    public VendaTattooDadosA05() { }

    //endregion

}
