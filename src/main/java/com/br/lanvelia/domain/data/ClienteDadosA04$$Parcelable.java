/*
 * Wraps a ClienteDadosA04 so it can travel in an Android Parcel through the Parceler library.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and call the static write and
 * read pair. That pair must handle the same fields in the same order. Each client is written as an
 * int id followed by its fields. A client already written in the same parcel is written as its id
 * alone, and read returns the earlier object.
 */
package com.br.lanvelia.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClienteDadosA04$$Parcelable implements Parcelable, ParcelWrapper<ClienteDadosA04> {
	private ClienteDadosA04 cliente;
	
    public static final Parcelable.Creator<ClienteDadosA04$$Parcelable> CREATOR = new Creator<ClienteDadosA04$$Parcelable>() {
		@Override public ClienteDadosA04$$Parcelable createFromParcel(Parcel parcel) {
			return new ClienteDadosA04$$Parcelable(read(parcel, new IdentityCollection()));
		}
		
		@Override public ClienteDadosA04$$Parcelable[] newArray(int size) {
			return new ClienteDadosA04$$Parcelable[size];
		}
	};

	public ClienteDadosA04$$Parcelable(ClienteDadosA04 cliente) {
		this.cliente = cliente;
	}

	@Override public ClienteDadosA04 getParcel() {
		return cliente;
	}

	@Override public void writeToParcel(Parcel parcel, int flags) {
		write(cliente, parcel, flags, new IdentityCollection());
	}
	
	@SuppressWarnings("unchecked")
	public static ClienteDadosA04 read(Parcel parcel, IdentityCollection identityMap) {
		// The leading int is either the id of a new client or a back-reference to one already read
		// from this parcel.
		int id = parcel.readInt();
		if (identityMap.containsKey(id)) {
			if(identityMap.isReserved(id)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (ClienteDadosA04) identityMap.get(id);
		}
		// A slot is reserved before the fields are read. A reference to this client met while it
		// is still being built then shows as reserved and throws, instead of recursing without
		// end.
		int key1 = identityMap.reserve();
		ClienteDadosA04 cliente = new ClienteDadosA04();
		identityMap.put(key1, cliente);
		// Each read matches write position by position. For example, selected sits between
		// A04_LINKMIDIASOCIAL and A04_TELEFONE rather than at the end, so a new field must go in
		// the same spot in both methods.
		cliente.A04_NOME = parcel.readString();
		cliente.A04_DATANASCIMENTO = parcel.readString();
		cliente.A04_DATACADASTRO = parcel.readString();
		cliente.A04_RUA = parcel.readString();
		cliente.A04_BAIRRO = parcel.readString();
		cliente.A04_DOCUMENTO = parcel.readString();
		cliente.A04_NUMERO = parcel.readString();
		cliente.A04_OBSERVACAO = parcel.readString();
		cliente.A04_EMAIL = parcel.readString();
		cliente.A04_COMPLEMENTO = parcel.readString();
		cliente.A04_CEP = parcel.readString();
		cliente.A04_SEXO = parcel.readString();
		cliente.A04_CPF = parcel.readString();
		// A null photo round-trips as null, because Parcel encodes a null byte array as length -1
		// and createByteArray turns that back into null.
		cliente.A04_PHOTO = parcel.createByteArray();
		cliente.A04_CELULAR = parcel.readString();
		cliente.A04_ID = parcel.readLong();
		cliente.A04_CIDADE = parcel.readString();
		cliente.A04_LINKMIDIASOCIAL = parcel.readString();
		// Booleans travel as ints: 1 reads as true and any other value as false.
		cliente.selected = parcel.readInt() == 1;
		cliente.A04_TELEFONE = parcel.readString();
		// The client is registered under the id from the parcel, so later back-references with
		// that id resolve to this same object.
		identityMap.put(id, cliente);
		return cliente;
	}

	public static void write(ClienteDadosA04 cliente, Parcel parcel, int flags, IdentityCollection identityMap) {
		int key = identityMap.getKey(cliente);
		// A key of -1 means this client has not yet been written in this parcel.
		if (key != -1) {
			parcel.writeInt(key);
		} else {
			parcel.writeInt(identityMap.put(cliente));
			parcel.writeString(cliente.A04_NOME);
			parcel.writeString(cliente.A04_DATANASCIMENTO);
			parcel.writeString(cliente.A04_DATACADASTRO);
			parcel.writeString(cliente.A04_RUA);
			parcel.writeString(cliente.A04_BAIRRO);
			parcel.writeString(cliente.A04_DOCUMENTO);
			parcel.writeString(cliente.A04_NUMERO);
			parcel.writeString(cliente.A04_OBSERVACAO);
			parcel.writeString(cliente.A04_EMAIL);
			parcel.writeString(cliente.A04_COMPLEMENTO);
			parcel.writeString(cliente.A04_CEP);
			parcel.writeString(cliente.A04_SEXO);
			parcel.writeString(cliente.A04_CPF);
			// The photo bytes are written inline, so a large photo grows the parcel by its full
			// size.
			parcel.writeByteArray(cliente.A04_PHOTO);
			parcel.writeString(cliente.A04_CELULAR);
			parcel.writeLong(cliente.A04_ID);
			parcel.writeString(cliente.A04_CIDADE);
			parcel.writeString(cliente.A04_LINKMIDIASOCIAL);
			parcel.writeInt(cliente.selected ? 1 : 0);
			parcel.writeString(cliente.A04_TELEFONE);
		}
	}
	
	/**
	 * 0 means the contents carry no file descriptors.
	 */
	@Override public int describeContents() { return 0; }
}
