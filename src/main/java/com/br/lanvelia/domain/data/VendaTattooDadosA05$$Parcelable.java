/*
 * Flattens a VendaTattooDadosA05 into an Android Parcel and rebuilds it, wrapping the plain data
 * object as a Parcelable. Static write and read handle the fields in one shared order. Each
 * top-level writeToParcel or createFromParcel call passes them a new a_2. The first int in the
 * parcel decides whether the fields follow it or that int alone stands for the object.
 */
package com.br.lanvelia.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a_2;
import e.a.d_2;
import e.a.e_2;

public class VendaTattooDadosA05$$Parcelable
    implements Parcelable, d_2<VendaTattooDadosA05>
{

  private VendaTattooDadosA05 vendaTattooDadosA05;

  public VendaTattooDadosA05$$Parcelable(VendaTattooDadosA05 venda) {
    vendaTattooDadosA05 = venda;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    VendaTattooDadosA05$$Parcelable.write(vendaTattooDadosA05, parcel, flags, new a_2());
  }

  /**
   * If identityMap.a gives a value other than -1, only that value is written; otherwise
   * identityMap.b's result is written and then every field. read consumes fields in exactly this
   * sequence with no names or tags, so any change to the order, or a field added on one side only,
   * misaligns every value after it.
   */
  public static void write(final VendaTattooDadosA05 venda, final Parcel parcel, final int flags, a_2 identityMap) {
    final int identity = identityMap.a(venda);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.b(venda));
    parcel.writeString(venda.A04_NOME);
    parcel.writeString(venda.A05_TEMPOESTIMADO);
    parcel.writeString(venda.A05_DATAVENDA);
    parcel.writeString(venda.A05_DATACADASTRO);
    parcel.writeString(venda.A05_NUMEROSESSAO);
    parcel.writeString(venda.A05_FORMADEPAGAMENTO);
    parcel.writeString(venda.A05_VALOROUTROS);
    parcel.writeString(venda.A05_NUMEROPARCELAS);
    // A null photo survives the trip: writeByteArray and createByteArray keep null, as the string
    // calls do.
    parcel.writeByteArray(venda.A05_PHOTO);
    parcel.writeString(venda.A05_VALORCREDITO);
    // A05_PAGO and selected go out as 1 or 0; on reading, any value other than 1 becomes false.
    parcel.writeInt(venda.A05_PAGO ? 1 : 0);
    parcel.writeString(venda.A05_VALORDEBITO);
    parcel.writeLong(venda.A05_ID);
    parcel.writeString(venda.A05_VALORDINHEIRO);
    parcel.writeLong(venda.A03_ID);
    parcel.writeString(venda.A05_OBSERVACAO);
    parcel.writeInt(venda.selected ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<VendaTattooDadosA05$$Parcelable> CREATOR = new Parcelable.Creator<VendaTattooDadosA05$$Parcelable>() {
    @Override
    public VendaTattooDadosA05$$Parcelable createFromParcel(final Parcel parcel) {
      // Each call starts from a fresh a_2 rather than one shared across reads.
      return new VendaTattooDadosA05$$Parcelable(VendaTattooDadosA05$$Parcelable.read(parcel, new a_2()));
    }

    @Override
    public VendaTattooDadosA05$$Parcelable[] newArray(final int size) {
      return new VendaTattooDadosA05$$Parcelable[size];
    }
  };

  /**
   * For an identity0 that identityMap.a already accepts, the stored object is cast and returned,
   * or e_2 is thrown when identityMap.c holds for it. Otherwise the empty instance is registered
   * under identity1 first, its fields are filled in write's order, and it is registered again
   * under identity0 before being returned.
   */
  public static VendaTattooDadosA05 read(final Parcel parcel, a_2 identityMap) {
    final int identity0 = parcel.readInt();
    if (identityMap.a(identity0)) {
      if (identityMap.c(identity0)) {
        throw new e_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (VendaTattooDadosA05)identityMap.b(identity0);
    } else {
      final int identity1 = identityMap.a();
      final VendaTattooDadosA05 instance = new VendaTattooDadosA05();
      identityMap.a(identity1, instance);
      instance.A04_NOME = parcel.readString();
      instance.A05_TEMPOESTIMADO = parcel.readString();
      instance.A05_DATAVENDA = parcel.readString();
      instance.A05_DATACADASTRO = parcel.readString();
      instance.A05_NUMEROSESSAO = parcel.readString();
      instance.A05_FORMADEPAGAMENTO = parcel.readString();
      instance.A05_VALOROUTROS = parcel.readString();
      instance.A05_NUMEROPARCELAS = parcel.readString();
      instance.A05_PHOTO = parcel.createByteArray();
      instance.A05_VALORCREDITO = parcel.readString();
      instance.A05_PAGO = parcel.readInt() == 1;
      instance.A05_VALORDEBITO = parcel.readString();
      instance.A05_ID = parcel.readLong();
      instance.A05_VALORDINHEIRO = parcel.readString();
      instance.A03_ID = parcel.readLong();
      instance.A05_OBSERVACAO = parcel.readString();
      instance.selected = parcel.readInt() == 1;
      identityMap.a(identity0, instance);
      return instance;
    }
  }

  @Override
  public VendaTattooDadosA05 getParcel() {
    return vendaTattooDadosA05;
  }

}
