/*
 * Plain data holder whose public fields are copied one by one into and out of an Android Parcel by
 * OrcamentoDadosA02$$Parcelable. The A02 and A04 groups and the selected flag all travel through
 * that wrapper, and toString prints a subset of them.
 */
package com.br.lanvelia.model.orcamento;

import java.util.Arrays;

import org.parceler.Parcel;

/**
 * Parceler pairs this annotated class with the wrapper class. The wrapper reads and writes each
 * public field directly, so any new field needs matching read and write steps there in the same
 * position.
 */
@Parcel
public class OrcamentoDadosA02 {

    private static final long serialVersionUID = 4685836877431636371L;

    public long A02_ID;
    public long A04_ID;
    /**
     * The field is boxed so it can be null, and the wrapper encodes that case with a separate int
     * flag ahead of the value.
     */
    public Long A10_ID;
    public String A02_VALORORCADO;
    public String A02_DATACADASTRO;
    public String A02_DATASOLICITACAO;
    public String A02_DATARESPOSTA;
    public String A02_LOCALCORPO;
    public String A02_DATAVALIDADE;
    public String A02_FORMAPAGAMENTO;
    public String A02_TAMANHOLARGURA;
    public int A02_PARCELAS;
    public String A02_COLORACAO;
    public String A02_TITULODESENHO;
    public String A02_ESPECIFICACOES;
    public String A02_TAMANHO;
    public byte[] A02_PHOTO;
    public String A02_URL_PHOTO;
    public String A02_OBSERVACAO;
    public String A02_STATUS;
    public String A02_URL_STATUS_ICON;
    /**
     * Starts at 0 unless it is assigned, and is carried through the parcel as a plain int.
     */
    public int A02_IS_PRESENCIAL = 0;

    public String A04_NOME;
    public String A04_EMAIL;
    public String A04_URL_PHOTO;

    public boolean selected;

    /**
     * Prints only part of the fields. A02_PHOTO is printed byte by byte through Arrays.toString,
     * or as null when no array is set.
     */
    @Override
    public String toString() {
        return "OrcamentoDadosA02{" +
                "A02_ID=" + A02_ID +
                ", A04_ID=" + A04_ID +
                ", A02_STATUS='" + A10_ID + '\'' +
                ", A02_VALORORCADO='" + A02_VALORORCADO + '\'' +
                ", A02_DATACADASTRO='" + A02_DATACADASTRO + '\'' +
                ", A02_DATASOLICITACAO='" + A02_DATASOLICITACAO + '\'' +
                ", A02_DATARESPOSTA='" + A02_DATARESPOSTA + '\'' +
                ", A02_TITULODESENHO='" + A02_TITULODESENHO + '\'' +
                ", A02_ESPECIFICACOES='" + A02_ESPECIFICACOES + '\'' +
                ", A02_LOCALCORPO='" + A02_LOCALCORPO + '\'' +
                ", A02_TAMANHO='" + A02_TAMANHO + '\'' +
                ", A02_PHOTO=" + Arrays.toString(A02_PHOTO) +
                ", A02_URL_PHOTO='" + A02_URL_PHOTO + '\'' +
                ", A02_OBSERVACAO='" + A02_OBSERVACAO + '\'' +
                ", A04_NOME='" + A04_NOME + '\'' +
                ", A04_EMAIL='" + A04_EMAIL + '\'' +
                ", selected=" + selected +
                '}';
    }
}
