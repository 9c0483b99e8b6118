/*
 * Wraps an AgendamentoDadosA03 so it can travel in an Android Parcel through the Parceler library.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and call the static write and
 * read pair. That pair must handle the same fields in the same order. Each instance is written as
 * an int id followed by its fields. An instance already written in the same parcel is written as
 * its id alone, and read hands back the earlier object.
 */
package com.br.lanvelia.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AgendamentoDadosA03$$Parcelable implements Parcelable, ParcelWrapper<AgendamentoDadosA03> {
	private AgendamentoDadosA03 agendamento;
	
    public static final Parcelable.Creator<AgendamentoDadosA03$$Parcelable> CREATOR = new Creator<AgendamentoDadosA03$$Parcelable>() {
		@Override public AgendamentoDadosA03$$Parcelable createFromParcel(Parcel parcel) {
			return new AgendamentoDadosA03$$Parcelable(read(parcel, new IdentityCollection()));
		}
		
		@Override public AgendamentoDadosA03$$Parcelable[] newArray(int size) {
			return new AgendamentoDadosA03$$Parcelable[size];
		}
	};

	public AgendamentoDadosA03$$Parcelable(AgendamentoDadosA03 agendamento) {
		this.agendamento = agendamento;
	}

	@Override public AgendamentoDadosA03 getParcel() {
		return agendamento;
	}

	@Override public void writeToParcel(Parcel parcel, int flags) {
		write(agendamento, parcel, flags, new IdentityCollection());
	}
	
	@SuppressWarnings("unchecked")
	public static AgendamentoDadosA03 read(Parcel parcel, IdentityCollection identityMap) {
		// The leading int is either the id of a new instance or a back-reference to one already
		// read from this parcel.
		int id = parcel.readInt();
		if (identityMap.containsKey(id)) {
			if(identityMap.isReserved(id)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (AgendamentoDadosA03) identityMap.get(id);
		}
		// A slot is reserved before the fields are read. A reference to this object met while it
		// is still being built then shows as reserved and throws, instead of recursing without
		// end.
		int key1 = identityMap.reserve();
		AgendamentoDadosA03 agendamento = new AgendamentoDadosA03();
		identityMap.put(key1, agendamento);
		// The read order matches write exactly. A02_ID is the first long and A03_ID the second, so
		// swapping them in only one method would silently exchange the two ids.
		agendamento.A02_ID = parcel.readLong();
		agendamento.A03_DATACADASTRO = parcel.readString();
		agendamento.A04_NOME = parcel.readString();
		agendamento.A03_HORAAGENDADA = parcel.readString();
		agendamento.A03_DATAAGENDADA = parcel.readString();
		agendamento.A03_STATUS = parcel.readString();
		agendamento.A03_OBSERVACAO = parcel.readString();
		agendamento.A03_ID = parcel.readLong();
		// Booleans travel as ints: 1 reads as true and any other value as false.
		agendamento.selected = parcel.readInt() == 1;
		// The object is registered under the id from the parcel, so later back-references with
		// that id resolve to this same object.
		identityMap.put(id, agendamento);
		return agendamento;
	}

	public static void write(AgendamentoDadosA03 agendamento, Parcel parcel, int flags, IdentityCollection identityMap) {
		int key = identityMap.getKey(agendamento);
		// A key of -1 means this instance has not yet been written in this parcel.
		if (key != -1) {
			parcel.writeInt(key);
		} else {
			parcel.writeInt(identityMap.put(agendamento));
			parcel.writeLong(agendamento.A02_ID);
			parcel.writeString(agendamento.A03_DATACADASTRO);
			parcel.writeString(agendamento.A04_NOME);
			parcel.writeString(agendamento.A03_HORAAGENDADA);
			parcel.writeString(agendamento.A03_DATAAGENDADA);
			parcel.writeString(agendamento.A03_STATUS);
			parcel.writeString(agendamento.A03_OBSERVACAO);
			parcel.writeLong(agendamento.A03_ID);
			parcel.writeInt(agendamento.selected ? 1 : 0);
		}
	}
	
	/**
	 * 0 means the contents carry no file descriptors.
	 */
	@Override public int describeContents() { return 0; }
}
