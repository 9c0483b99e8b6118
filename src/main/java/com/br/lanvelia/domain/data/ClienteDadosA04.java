/*
 * Client record held in public fields, including the photo as raw bytes.
 * ClienteDadosA04$$Parcelable reads and writes these fields in a fixed order, so any added field
 * must also be added there.
 */
package com.br.lanvelia.domain.data;

public class ClienteDadosA04{

    private static final long serialVersionUID = 4685836877431636371L;

    public String A04_NOME;

    public String A04_DATANASCIMENTO;

    public String A04_DATACADASTRO;

    public String A04_RUA;

    public String A04_BAIRRO;

    public String A04_DOCUMENTO;

    public String A04_NUMERO;

    public String A04_OBSERVACAO;

    public String A04_EMAIL;

    public String A04_COMPLEMENTO;

    public String A04_CEP;

    public String A04_SEXO;

    public String A04_CPF;

    public byte[] A04_PHOTO;

    public String A04_CELULAR;

    public long A04_ID;

    public String A04_CIDADE;

    public String A04_LINKMIDIASOCIAL;

    public String A04_TELEFONE;

    public boolean selected;

    @Override
    public String toString(){
        return "ClienteDadosA04{" +
                "A04_nome='" + A04_NOME + '\'' +
                '}';
    }

}
