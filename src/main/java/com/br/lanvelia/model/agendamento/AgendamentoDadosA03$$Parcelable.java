/*
 * Flattens an AgendamentoDadosA03 into an Android Parcel and rebuilds it, so the object can travel
 * as a Parcelable. The Parcelable side (CREATOR and writeToParcel) hands off to the static write
 * and read methods. Each of these starts from an IdentityCollection that maps instances to integer
 * ids. write emits an id and then every field in a fixed order, and read consumes the same
 * sequence in the same order. A field added, removed or reordered on one side must change the same
 * way on the other. getParcel returns the wrapped instance to Parceler callers.
 */
package com.br.lanvelia.model.agendamento;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AgendamentoDadosA03$$Parcelable
    implements Parcelable, ParcelWrapper<AgendamentoDadosA03>
{

    private AgendamentoDadosA03 agendamento;
    /**
     * Android calls createFromParcel to rebuild a wrapper from bytes written by writeToParcel;
     * newArray only allocates an empty array of the requested size.
     */
    public final static Parcelable.Creator<AgendamentoDadosA03$$Parcelable> CREATOR = new Parcelable.Creator<AgendamentoDadosA03$$Parcelable>() {


        @Override
        public AgendamentoDadosA03$$Parcelable createFromParcel(Parcel parcel) {
            return new AgendamentoDadosA03$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AgendamentoDadosA03$$Parcelable[] newArray(int size) {
            return new AgendamentoDadosA03$$Parcelable[size] ;
        }

    }
    ;

    public AgendamentoDadosA03$$Parcelable(AgendamentoDadosA03 agendamento) {
        this.agendamento = agendamento;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int intent) {
        // A new IdentityCollection per call limits the id cache to this one write. The public
        // static write also accepts a cache supplied by the caller.
        write(agendamento, parcel, intent, new IdentityCollection());
    }

    public static void write(AgendamentoDadosA03 agendamento, Parcel parcel, int intent, IdentityCollection cache) {
        int id;
        // An instance already in the cache is written as its id alone. When getKey returns -1 the
        // instance is new, so the id returned by put is written, followed by every field.
        id = cache.getKey(agendamento);
        if (id!= -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(cache.put(agendamento));
            parcel.writeString(agendamento.A03_DATACADASTRO);
            parcel.writeString(agendamento.A10_STATUS_URL_ICON);
            parcel.writeString(agendamento.A04_NOME);
            parcel.writeString(agendamento.A03_HORAAGENDADA);
            parcel.writeString(agendamento.A03_DATAAGENDADA);
            parcel.writeString(agendamento.A04_URL_PHOTO);
            parcel.writeString(agendamento.A04_EMAIL);
            // Each nullable Long is prefixed with a marker int: -1 for null, or 1 followed by the
            // long value. read treats any negative marker as null, so a null A10_ID costs one int
            // and a set one costs an int plus a long.
            if (agendamento.A10_ID == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(((long) agendamento.A10_ID));
            }
            parcel.writeString(agendamento.A02_TAMANHO);
            parcel.writeLong(agendamento.A02_ID);
            parcel.writeString(agendamento.A02_TITULODESENHO);
            parcel.writeString(agendamento.A02_LOCALCORPO);
            parcel.writeString(agendamento.A02_DATARESPOSTA);
            parcel.writeString(agendamento.A02_VALORORCADO);
            parcel.writeString(agendamento.A02_ESPECIFICACOES);
            parcel.writeInt(agendamento.A03_IS_PRESENCIAL);
            parcel.writeString(agendamento.A10_STATUS);
            parcel.writeString(agendamento.A04_CELULAR);
            parcel.writeString(agendamento.A03_OBSERVACAO);
            if (agendamento.A04_ID == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(((long) agendamento.A04_ID));
            }
            parcel.writeLong(agendamento.A03_ID);
            parcel.writeString(agendamento.A02_URL_PHOTO);
            // The boolean is stored as an int, 1 for true and 0 for false; read restores true only
            // for exactly 1.
            parcel.writeInt((agendamento .selected  ? 1 : 0) );
        }
    }

    public static AgendamentoDadosA03 read(Parcel parcel, IdentityCollection cache) {
        int id1;
        id1 = parcel.readInt();
        // An id already in the cache leads one of two ways. If it is still reserved, the instance
        // is under construction, and read aborts with ParcelerRuntimeException. Otherwise the
        // finished instance is returned without reading any further fields.
        if (cache.containsKey(id1)) {
            if (cache.isReserved(id1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return  ((AgendamentoDadosA03) cache.get(id1));
            }
        } else {
            int id;
            // The new instance is registered under a freshly reserved id before its fields are
            // read. Once every field is set, it is stored again under the id read from the parcel.
            id = cache.reserve();
            AgendamentoDadosA03 agendamento;
            agendamento = new AgendamentoDadosA03();
            cache.put(id, agendamento);
            agendamento.A03_DATACADASTRO = parcel.readString();
            agendamento.A10_STATUS_URL_ICON = parcel.readString();
            agendamento.A04_NOME = parcel.readString();
            agendamento.A03_HORAAGENDADA = parcel.readString();
            agendamento.A03_DATAAGENDADA = parcel.readString();
            agendamento.A04_URL_PHOTO = parcel.readString();
            agendamento.A04_EMAIL = parcel.readString();
            
            // a negative marker means the value was written as null
            Long a10Id;
            if (parcel.readInt()< 0) {
                a10Id = null;
            } else {
                a10Id = parcel.readLong();
            }
            agendamento.A10_ID = a10Id;
            agendamento.A02_TAMANHO = parcel.readString();
            agendamento.A02_ID = parcel.readLong();
            agendamento.A02_TITULODESENHO = parcel.readString();
            agendamento.A02_LOCALCORPO = parcel.readString();
            agendamento.A02_DATARESPOSTA = parcel.readString();
            agendamento.A02_VALORORCADO = parcel.readString();
            agendamento.A02_ESPECIFICACOES = parcel.readString();
            agendamento.A03_IS_PRESENCIAL = parcel.readInt();
            agendamento.A10_STATUS = parcel.readString();
            agendamento.A04_CELULAR = parcel.readString();
            agendamento.A03_OBSERVACAO = parcel.readString();
            
            Long a04Id;
            // Same null-marker rule as A10_ID, read at the position where write emits A04_ID.
            if (parcel.readInt()< 0) {
                a04Id = null;
            } else {
                a04Id = parcel.readLong();
            }
            agendamento.A04_ID = a04Id;
            agendamento.A03_ID = parcel.readLong();
            agendamento.A02_URL_PHOTO = parcel.readString();
            agendamento .selected = (parcel.readInt() == 1);
            cache.put(id1, agendamento);
            return agendamento;
        }
    }

    @Override
    public AgendamentoDadosA03 getParcel() {
        return agendamento;
    }

}
