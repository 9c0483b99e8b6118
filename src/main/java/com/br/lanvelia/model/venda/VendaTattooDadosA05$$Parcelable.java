/*
 * Moves a VendaTattooDadosA05 across an Android Parcel by hand, field by field. write emits an
 * identity int and then, only for an object not yet seen in the IdentityCollection, every field in
 * a fixed order; read consumes that same order, so the two methods must always change together.
 * The IdentityCollection lets a repeated reference resolve to one instance within a single pass.
 * Nullable values use a marker int of -1 before the value, and lists put their size first, with -1
 * for a null list.
 */
package com.br.lanvelia.model.venda;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class VendaTattooDadosA05$$Parcelable implements Parcelable, ParcelWrapper<VendaTattooDadosA05>
{

  /**
   * The wrapped instance, set by the constructor or by createFromParcel; getParcel and
   * writeToParcel both use it.
   */
  private VendaTattooDadosA05 vendaTattooDadosA05$$0;

  public static VendaTattooDadosA05 read(Parcel parcel, IdentityCollection parcelReadCache) {
    int identity = parcel.readInt();
    // An identity already cached in this pass returns the same object, so two references to one
    // instance decode to one instance again.
    if (parcelReadCache.containsKey(identity)) {
      // A key that is reserved but not yet filled means the lookup reached an instance that is
      // still being built, so the code throws instead of returning a half-built object.
      if (parcelReadCache.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (VendaTattooDadosA05) parcelReadCache.get(identity);
    }
    // Registers the new, still-empty object under a reserved key before any of its fields are
    // read.
    int identity2 = parcelReadCache.reserve();
    VendaTattooDadosA05 vendaTattooDadosA05 = new VendaTattooDadosA05();
    parcelReadCache.put(identity2, vendaTattooDadosA05);
    // The field order here must match write exactly; for example, A05_TEMPOESTIMADO is the first
    // string after the identity on both sides.
    vendaTattooDadosA05.A05_TEMPOESTIMADO = parcel.readString();
    vendaTattooDadosA05.A05_DATAVENDA = parcel.readString();
    vendaTattooDadosA05.A05_NUMEROSESSAO = parcel.readString();
    vendaTattooDadosA05.A04_URL_PHOTO = parcel.readString();
    vendaTattooDadosA05.A05_FORMADEPAGAMENTO = parcel.readString();
    vendaTattooDadosA05.A05_NUMEROPARCELAS = parcel.readString();
    vendaTattooDadosA05.A05_VALOR = parcel.readString();
    vendaTattooDadosA05.A05_TAXAS = parcel.readString();
    // Booleans travel as int 1 or 0, and any value other than 1 reads back as false.
    vendaTattooDadosA05.A05_PAGO = parcel.readInt() == 1;
    vendaTattooDadosA05.A05_ID = parcel.readLong();
    vendaTattooDadosA05.A03_ID = parcel.readLong();
    vendaTattooDadosA05.selected = parcel.readInt() == 1;
    vendaTattooDadosA05.A04_NOME = parcel.readString();
    vendaTattooDadosA05.A05_DATACADASTRO = parcel.readString();
    vendaTattooDadosA05.A05_RESTANTEPAGAR = parcel.readString();
    vendaTattooDadosA05.A03_DATAAGENDADA = parcel.readString();
    vendaTattooDadosA05.A04_EMAIL = parcel.readString();
    // A size of -1 gives a null list and 0 gives an empty list; for example, writing [5, null]
    // emits 2, 1, 5, -1, which reads back as [5, null].
    int A12_ID_size = parcel.readInt();
    java.util.ArrayList<Long> A12_ID_copy = null;
    if(A12_ID_size >= 0) {
      A12_ID_copy = new java.util.ArrayList<Long>(A12_ID_size);
      for (int A12_ID_i = 0; A12_ID_i < A12_ID_size; A12_ID_i++) {
          // The marker int is read first, and the long is read only when the marker is not
          // negative, mirroring the per-item marker that write emits.
          A12_ID_copy.add((parcel.readInt() < 0) ? null : parcel.readLong());
      }
    }
    vendaTattooDadosA05.A12_ID = A12_ID_copy;
    vendaTattooDadosA05.A10_ID = parcel.readLong();
    vendaTattooDadosA05.A05_URL_PHOTO = parcel.readString();
    vendaTattooDadosA05.A05_DESCONTO = parcel.readString();
    // A02_ID is the only boxed scalar, so it uses the same marker: -1 gives null, otherwise a long
    // follows.
    vendaTattooDadosA05.A02_ID = (parcel.readInt() < 0) ? null : parcel.readLong();
    vendaTattooDadosA05.A05_VALOROUTROS = parcel.readString();
    // createByteArray reads the length-prefixed array written by writeByteArray, so a null photo
    // comes back as null.
    vendaTattooDadosA05.A05_PHOTO = parcel.createByteArray();
    vendaTattooDadosA05.A02_DATARESPOSTA = parcel.readString();
    vendaTattooDadosA05.A05_VALORCREDITO = parcel.readString();
    vendaTattooDadosA05.A02_PHOTO_URL = parcel.readString();
    vendaTattooDadosA05.A05_VALORDEBITO = parcel.readString();
    vendaTattooDadosA05.A05_VALORDINHEIRO = parcel.readString();
    vendaTattooDadosA05.A04_ID = parcel.readLong();
    vendaTattooDadosA05.A05_OBSERVACAO = parcel.readString();
    int A12_FORMA_PAGAMENTO_size = parcel.readInt();
    java.util.ArrayList<String> A12_FORMA_PAGAMENTO_copy = null;
    if(A12_FORMA_PAGAMENTO_size >= 0) {
      A12_FORMA_PAGAMENTO_copy = new java.util.ArrayList<String>(A12_FORMA_PAGAMENTO_size);
      for (int A12_FORMA_PAGAMENTO_i = 0; A12_FORMA_PAGAMENTO_i < A12_FORMA_PAGAMENTO_size; A12_FORMA_PAGAMENTO_i++) {
          A12_FORMA_PAGAMENTO_copy.add(parcel.readString());
      }
    }
    vendaTattooDadosA05.A12_FORMA_PAGAMENTO = A12_FORMA_PAGAMENTO_copy;
    // Stores the finished object under the identity read from the parcel, so later references to
    // that identity in the same parcel hit the cache.
    parcelReadCache.put(identity, vendaTattooDadosA05);
    return vendaTattooDadosA05;
  }

  public static void write(VendaTattooDadosA05 vendaTattooDadosA05, Parcel parcel, int flags, IdentityCollection parcelReadCache) {
    // getKey returns -1 for an object not yet written in this pass; for a known object, only its
    // key is written and read returns the cached instance.
    int identity = parcelReadCache.getKey(vendaTattooDadosA05);
    if(identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a fresh key, and that key is the identity that read later looks up.
      int identity2 = parcelReadCache.put(vendaTattooDadosA05);
      parcel.writeInt(identity2);
      parcel.writeString(vendaTattooDadosA05.A05_TEMPOESTIMADO);
      parcel.writeString(vendaTattooDadosA05.A05_DATAVENDA);
      parcel.writeString(vendaTattooDadosA05.A05_NUMEROSESSAO);
      parcel.writeString(vendaTattooDadosA05.A04_URL_PHOTO);
      parcel.writeString(vendaTattooDadosA05.A05_FORMADEPAGAMENTO);
      parcel.writeString(vendaTattooDadosA05.A05_NUMEROPARCELAS);
      parcel.writeString(vendaTattooDadosA05.A05_VALOR);
      parcel.writeString(vendaTattooDadosA05.A05_TAXAS);
      parcel.writeInt(vendaTattooDadosA05.A05_PAGO ? 1 : 0);
      parcel.writeLong(vendaTattooDadosA05.A05_ID);
      parcel.writeLong(vendaTattooDadosA05.A03_ID);
      parcel.writeInt(vendaTattooDadosA05.selected ? 1 : 0);
      parcel.writeString(vendaTattooDadosA05.A04_NOME);
      parcel.writeString(vendaTattooDadosA05.A05_DATACADASTRO);
      parcel.writeString(vendaTattooDadosA05.A05_RESTANTEPAGAR);
      parcel.writeString(vendaTattooDadosA05.A03_DATAAGENDADA);
      parcel.writeString(vendaTattooDadosA05.A04_EMAIL);
      // A null list is written as size -1; otherwise the size comes first, then each item.
      if(vendaTattooDadosA05.A12_ID == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(vendaTattooDadosA05.A12_ID.size());
        for (Long A12_ID_item : vendaTattooDadosA05.A12_ID) {
          // Each Long item gets its own marker, -1 for null or 1 followed by the value, because a
          // boxed item can be null.
          if(A12_ID_item == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            parcel.writeLong(A12_ID_item);
          }
        }
      }
      parcel.writeLong(vendaTattooDadosA05.A10_ID);
      parcel.writeString(vendaTattooDadosA05.A05_URL_PHOTO);
      parcel.writeString(vendaTattooDadosA05.A05_DESCONTO);
      if(vendaTattooDadosA05.A02_ID == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(vendaTattooDadosA05.A02_ID);
      }
      parcel.writeString(vendaTattooDadosA05.A05_VALOROUTROS);
      // writeByteArray writes the length before the bytes, which createByteArray relies on when
      // reading.
      parcel.writeByteArray(vendaTattooDadosA05.A05_PHOTO);
      parcel.writeString(vendaTattooDadosA05.A02_DATARESPOSTA);
      parcel.writeString(vendaTattooDadosA05.A05_VALORCREDITO);
      parcel.writeString(vendaTattooDadosA05.A02_PHOTO_URL);
      parcel.writeString(vendaTattooDadosA05.A05_VALORDEBITO);
      parcel.writeString(vendaTattooDadosA05.A05_VALORDINHEIRO);
      parcel.writeLong(vendaTattooDadosA05.A04_ID);
      parcel.writeString(vendaTattooDadosA05.A05_OBSERVACAO);
      // The String list writes -1 for null; its items need no marker because writeString and
      // readString carry nulls themselves.
      if(vendaTattooDadosA05.A12_FORMA_PAGAMENTO == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(vendaTattooDadosA05.A12_FORMA_PAGAMENTO.size());
        for (String A12_FORMA_PAGAMENTO_item : vendaTattooDadosA05.A12_FORMA_PAGAMENTO) {
          parcel.writeString(A12_FORMA_PAGAMENTO_item);
        }
      }
    }
  }

  @Override
  public VendaTattooDadosA05 getParcel() {
    return vendaTattooDadosA05$$0;
  }

  /**
   * Each rebuild starts a new IdentityCollection, so identity keys only have meaning inside one
   * parcel.
   */
  public static final Parcelable.Creator<VendaTattooDadosA05$$Parcelable> CREATOR = new Parcelable.Creator<VendaTattooDadosA05$$Parcelable>() {
    @Override
    public VendaTattooDadosA05$$Parcelable createFromParcel(Parcel parcel) {
      return new VendaTattooDadosA05$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public VendaTattooDadosA05$$Parcelable[] newArray(int size) {
      return new VendaTattooDadosA05$$Parcelable[size];
    }
  };

  public VendaTattooDadosA05$$Parcelable(VendaTattooDadosA05 vendaTattooDadosA05) {
    this.vendaTattooDadosA05$$0 = vendaTattooDadosA05;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Starts a new IdentityCollection on each write, which matches the fresh collection used in
    // createFromParcel.
    write(vendaTattooDadosA05$$0, parcel, flags, new IdentityCollection());
  }
}
