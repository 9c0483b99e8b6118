/*
 * Plain mutable holder of a client record's fields, marked @Parcel so ClienteDadosA04$$Parcelable
 * can copy its public fields to and from an Android Parcel. toString prints every field, including
 * each photo byte.
 */
package com.br.lanvelia.model.cliente;

import java.util.Arrays;

import org.parceler.Parcel;

@Parcel
public class ClienteDadosA04 {
   /**
    * ClienteDadosA04$$Parcelable reads and writes these public fields directly, so adding or
    * removing one needs a matching line at the same position in both its read and write.
    */
   public long A04_ID;
   public long A08_ID;
   public  String A04_NOME;
   public  String A04_DATANASCIMENTO;
   public  String A04_CPF;
   public  String A04_DOCUMENTO;
   public  String A04_SEXO;
   public  String A04_CEP;
   public  String A04_RUA;
   public  String A04_NUMERO;
   public  String A04_BAIRRO;
   public  String A04_COMPLEMENTO;
   public  String A04_CIDADE;
   /**
    * Travels through the parcel with writeByteArray and createByteArray. toString lists every
    * byte, or prints null when the array is absent.
    */
   public  byte[] A04_PHOTO;
   public  String A04_CELULAR;
   public  String A04_TELEFONE;
   public  String A04_EMAIL;
   public  String A04_LINKMIDIASOCIAL;
   public  String A04_COMOCONHECEU;
   public  String A04_DATACADASTRO;
   public  String A04_OBSERVACAO;
   public String A04_URL_PHOTO;
   /**
    * Travels through the parcel as an int, 1 for true and 0 for false.
    */
   public boolean selected;

   @Override
   public String toString() {
      // A null string field still prints inside the quotes, so an unset name shows as
      // A04_NOME='null'.
      return "ClienteDadosA04{" +
              "A04_ID=" + A04_ID +
              ", A08_ID=" + A08_ID +
              ", A04_NOME='" + A04_NOME + '\'' +
              ", A04_DATANASCIMENTO='" + A04_DATANASCIMENTO + '\'' +
              ", A04_CPF='" + A04_CPF + '\'' +
              ", A04_DOCUMENTO='" + A04_DOCUMENTO + '\'' +
              ", A04_SEXO='" + A04_SEXO + '\'' +
              ", A04_CEP='" + A04_CEP + '\'' +
              ", A04_RUA='" + A04_RUA + '\'' +
              ", A04_NUMERO='" + A04_NUMERO + '\'' +
              ", A04_BAIRRO='" + A04_BAIRRO + '\'' +
              ", A04_COMPLEMENTO='" + A04_COMPLEMENTO + '\'' +
              ", A04_CIDADE='" + A04_CIDADE + '\'' +
              ", A04_PHOTO=" + Arrays.toString(A04_PHOTO) +
              ", A04_CELULAR='" + A04_CELULAR + '\'' +
              ", A04_TELEFONE='" + A04_TELEFONE + '\'' +
              ", A04_EMAIL='" + A04_EMAIL + '\'' +
              ", A04_LINKMIDIASOCIAL='" + A04_LINKMIDIASOCIAL + '\'' +
              ", A04_COMOCONHECEU='" + A04_COMOCONHECEU + '\'' +
              ", A04_DATACADASTRO='" + A04_DATACADASTRO + '\'' +
              ", A04_OBSERVACAO='" + A04_OBSERVACAO + '\'' +
              ", A04_URL_PHOTO='" + A04_URL_PHOTO + '\'' +
              ", selected=" + selected +
              '}';
   }
}
