/*
 * Flattens an OrcamentoDadosA02 into an Android Parcel and rebuilds it, wrapping the plain data
 * object so it can travel as a Parcelable. The static write and read methods mirror each other
 * field by field. Both use an a_2 instance that is created fresh for each top-level writeToParcel
 * or createFromParcel call. A leading int in the parcel decides whether the fields follow or only
 * that int is stored.
 */
package com.br.lanvelia.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a_2;
import e.a.d_2;
import e.a.e_2;

public class OrcamentoDadosA02$$Parcelable
    implements Parcelable, d_2<OrcamentoDadosA02>
{

  private OrcamentoDadosA02 orcamentoDadosA02;

  public OrcamentoDadosA02$$Parcelable(OrcamentoDadosA02 orcamento) {
    orcamentoDadosA02 = orcamento;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    OrcamentoDadosA02$$Parcelable.write(orcamentoDadosA02, parcel, flags, new a_2());
  }

  /**
   * When identityMap.a returns anything other than -1, only that int is written and every field is
   * skipped; otherwise the int from identityMap.b is written first, followed by all fields. The
   * field order here must match read exactly, because Parcel stores no names: adding or moving a
   * field on only one side shifts every later value.
   */
  public static void write(final OrcamentoDadosA02 orcamento, final Parcel parcel, final int flags, a_2 identityMap) {
    final int identity = identityMap.a(orcamento);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.b(orcamento));
    parcel.writeString(orcamento.A04_NOME);
    parcel.writeString(orcamento.A02_OBSERVACAO);
    // writeByteArray with createByteArray, like writeString with readString, brings a null value
    // back as null.
    parcel.writeByteArray(orcamento.A02_PHOTO);
    parcel.writeString(orcamento.A02_STATUS);
    parcel.writeString(orcamento.A02_TAMANHO);
    parcel.writeLong(orcamento.A02_ID);
    parcel.writeString(orcamento.A02_TITULODESENHO);
    parcel.writeString(orcamento.A02_LOCALCORPO);
    parcel.writeString(orcamento.A02_DATARESPOSTA);
    parcel.writeString(orcamento.A02_VALORORCADO);
    parcel.writeString(orcamento.A02_ESPECIFICACOES);
    parcel.writeString(orcamento.A02_DATASOLICITACAO);
    parcel.writeLong(orcamento.A04_ID);
    // Booleans are written as the ints 1 or 0, and read treats only 1 as true.
    parcel.writeInt(orcamento.selected ? 1 : 0);
    parcel.writeString(orcamento.A02_DATACADASTRO);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<OrcamentoDadosA02$$Parcelable> CREATOR = new Parcelable.Creator<OrcamentoDadosA02$$Parcelable>() {
    @Override
    public OrcamentoDadosA02$$Parcelable createFromParcel(final Parcel parcel) {
      // Every unmarshalled object starts its read with a new a_2.
      return new OrcamentoDadosA02$$Parcelable(OrcamentoDadosA02$$Parcelable.read(parcel, new a_2()));
    }

    @Override
    public OrcamentoDadosA02$$Parcelable[] newArray(final int size) {
      return new OrcamentoDadosA02$$Parcelable[size];
    }
  };

  /**
   * When identityMap.a(identity0) is true, the object stored for it is returned, unless
   * identityMap.c reports it and e_2 is thrown. Otherwise a new instance is handed to identityMap
   * under identity1 before any field is read, and under identity0 after all of them are read.
   */
  public static OrcamentoDadosA02 read(final Parcel parcel, a_2 identityMap) {
    final int identity0 = parcel.readInt();
    if (identityMap.a(identity0)) {
      if (identityMap.c(identity0)) {
        throw new e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (OrcamentoDadosA02)identityMap.b(identity0);
    } else {
      final int identity1 = identityMap.a();
      final OrcamentoDadosA02 instance = new OrcamentoDadosA02();
      identityMap.a(identity1, instance);
      instance.A04_NOME = parcel.readString();
      instance.A02_OBSERVACAO = parcel.readString();
      instance.A02_PHOTO = parcel.createByteArray();
      instance.A02_STATUS = parcel.readString();
      instance.A02_TAMANHO = parcel.readString();
      instance.A02_ID = parcel.readLong();
      instance.A02_TITULODESENHO = parcel.readString();
      instance.A02_LOCALCORPO = parcel.readString();
      instance.A02_DATARESPOSTA = parcel.readString();
      instance.A02_VALORORCADO = parcel.readString();
      instance.A02_ESPECIFICACOES = parcel.readString();
      instance.A02_DATASOLICITACAO = parcel.readString();
      instance.A04_ID = parcel.readLong();
      instance.selected = parcel.readInt() == 1;
      instance.A02_DATACADASTRO = parcel.readString();
      identityMap.a(identity0, instance);
      return instance;
    }
  }

  @Override
  public OrcamentoDadosA02 getParcel() {
    return orcamentoDadosA02;
  }

}
