/*
 * Android Parcelable wrapper that writes and reads a UsuarioDados01 through Parceler's
 * IdentityCollection. An instance already seen within the same parcel is written only as its
 * integer key. write puts an identity key first, then the fields, and read consumes them in
 * exactly that order, so any field added, removed or reordered in one must be mirrored in the
 * other. CREATOR builds a new wrapper from a parcel through read, and getParcel hands back the
 * wrapped object.
 */
package com.br.lanvelia.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UsuarioDados01$$Parcelable implements Parcelable, ParcelWrapper<com.br.lanvelia.model.user.UsuarioDados01>
{

    private com.br.lanvelia.model.user.UsuarioDados01 usuarioDados01;

    /**
     * Android looks up this static CREATOR to rebuild the wrapper. Each call starts a fresh
     * IdentityCollection, so identity keys never carry over between parcels.
     */
    public static final Parcelable.Creator<UsuarioDados01$$Parcelable> CREATOR = new Parcelable.Creator<UsuarioDados01$$Parcelable>()
    {
        public UsuarioDados01$$Parcelable createFromParcel(Parcel parcel)
        {
            return new UsuarioDados01$$Parcelable(UsuarioDados01$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UsuarioDados01$$Parcelable[] newArray(int size)
        {
            return new UsuarioDados01$$Parcelable[size];
        }
    };

    public UsuarioDados01$$Parcelable(com.br.lanvelia.model.user.UsuarioDados01 dados)
    {
        usuarioDados01 = dados;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new IdentityCollection per write means duplicate detection covers only this one
        // parcel.
        write(usuarioDados01, parcel, flags, new IdentityCollection());
    }

    public static void write(com.br.lanvelia.model.user.UsuarioDados01 dados, Parcel parcel, int flags, IdentityCollection readCache)
    {
        // getKey returns -1 when the object has not been recorded yet. A known object is written
        // only as its key, which read then resolves from its own cache.
        int identity = readCache.getKey(dados);
        if (identity != (-1))
        {
            parcel.writeInt(identity);
        }
        else
        {
            // put records the object and returns its new key. That key is written before the
            // fields so read can tell a fresh object from a repeat.
            parcel.writeInt(readCache.put(dados));
            parcel.writeString(dados.telefone);
            parcel.writeString(dados.numeroOrdem);
            parcel.writeString(dados.urlFoto);
            parcel.writeString(dados.nome);
            parcel.writeString(dados.userName);
            parcel.writeString(dados.pais);
            parcel.writeString(dados.dataCompra);
            parcel.writeString(dados.password);
            parcel.writeString(dados.dataDaCompra);
            parcel.writeString(dados.fcm_token);
            // The nullable Long is encoded with a marker int: -1 for null, or 1 followed by the
            // long. For example, a01_id 42 is written as 1 then 42, and null is written as just
            // -1.
            if (dados.a01_id == null)
            {
                parcel.writeInt(-1);
            }
            else
            {
                parcel.writeInt(1);
                parcel.writeLong(dados.a01_id);
            }
            parcel.writeString(dados.vendido);
            parcel.writeString(dados.fcmToken);
            parcel.writeString(dados.dataCadastro);
            parcel.writeString(dados.email);
        }
    }

    public int describeContents()
    {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    public com.br.lanvelia.model.user.UsuarioDados01 getParcel()
    {
        return usuarioDados01;
    }

    public static com.br.lanvelia.model.user.UsuarioDados01 read(Parcel parcel, IdentityCollection readCache)
    {
        com.br.lanvelia.model.user.UsuarioDados01 dados;
        int identity = parcel.readInt();
        // A key already in the cache is either a finished object, which is returned directly, or a
        // reserved slot that is still being built.
        if (readCache.containsKey(identity))
        {
            // A reserved slot means this object is being read inside its own construction. That
            // cycle cannot be resolved, so reading stops with an exception.
            if (readCache.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            dados = ((com.br.lanvelia.model.user.UsuarioDados01) readCache.get(identity));
            return dados;
        }

        // The slot is reserved and filled with the new, still-empty object before any fields are
        // read, so a back-reference during reading would return this same instance.
        int reservedId = readCache.reserve();
        dados = new com.br.lanvelia.model.user.UsuarioDados01();
        readCache.put(reservedId, dados);
        dados.telefone = parcel.readString();
        dados.numeroOrdem = parcel.readString();
        dados.urlFoto = parcel.readString();
        dados.nome = parcel.readString();
        dados.userName = parcel.readString();
        dados.pais = parcel.readString();
        dados.dataCompra = parcel.readString();
        dados.password = parcel.readString();
        dados.dataDaCompra = parcel.readString();
        dados.fcm_token = parcel.readString();
        java.lang.Long a01Id;
        // Any negative marker, not only -1, yields null. Otherwise the next long is read.
        if (parcel.readInt() < 0)
        {
            a01Id = null;
        }
        else
        {
            a01Id = parcel.readLong();
        }
        dados.a01_id = a01Id;
        dados.vendido = parcel.readString();
        dados.fcmToken = parcel.readString();
        dados.dataCadastro = parcel.readString();
        dados.email = parcel.readString();
        // The finished object is also stored under the key read from the parcel, so later
        // occurrences of that key in the same parcel return this instance.
        readCache.put(identity, dados);
        return dados;
    }
}
