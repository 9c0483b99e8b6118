/*
 * Wraps a ClienteDadosA04 so Android can pass it through a Parcel. writeToParcel calls write,
 * which emits an identity int and then, the first time an object is seen, every field in a fixed
 * order. CREATOR calls read, which takes that identity and either returns the instance already
 * rebuilt or reads the fields back in the same order. Each top-level call gets its own
 * IdentityCollection, so an object referenced twice comes back as one instance.
 */
package com.br.lanvelia.model.cliente;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClienteDadosA04$$Parcelable
		implements Parcelable, ParcelWrapper<ClienteDadosA04>
{

	/**
	 * The wrapped instance; getParcel returns it and writeToParcel serialises it.
	 */
	private ClienteDadosA04 clienteDadosA04;

	/**
	 * Android looks up this public static CREATOR to rebuild the wrapper; each createFromParcel
	 * starts a fresh IdentityCollection, so identities from separate parcels never mix.
	 */
	public static final Parcelable.Creator<ClienteDadosA04$$Parcelable> CREATOR = new Parcelable.Creator<ClienteDadosA04$$Parcelable>() {


		public ClienteDadosA04$$Parcelable createFromParcel(Parcel parcel) { return new ClienteDadosA04$$Parcelable(read(parcel, new IdentityCollection())); }


		public ClienteDadosA04$$Parcelable[] newArray(int size) {
			return new ClienteDadosA04$$Parcelable[size];
		}

	}
	;

	public ClienteDadosA04$$Parcelable(ClienteDadosA04 clienteDados) { clienteDadosA04 = clienteDados; }


	public static ClienteDadosA04 read(Parcel parcel, IdentityCollection identityMap) {
		ClienteDadosA04 clienteDados;
		int identity = parcel.readInt();
		// A known identity means either a loop, when the slot is still reserved, or a repeat
		// reference, which gets the same instance back rather than a copy.
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else {
				//noinspection unchecked
				return ((ClienteDadosA04)identityMap.get(identity));
			}
		} else {
			// Reserving and filling the slot before any field is read marks this object as under
			// construction, so a nested read that meets the same identity can tell.
			int reservation = identityMap.reserve();
			clienteDados = new ClienteDadosA04();
			identityMap.put(reservation, clienteDados);
			// Fields must be read in exactly the order write emits them; moving one line on either
			// side shifts every later value into the wrong field.
			clienteDados.A04_NOME = parcel.readString();
			clienteDados.A04_DATANASCIMENTO = parcel.readString();
			clienteDados.A04_DATACADASTRO = parcel.readString();
			clienteDados.A04_RUA = parcel.readString();
			clienteDados.A04_BAIRRO = parcel.readString();
			clienteDados.A04_DOCUMENTO = parcel.readString();
			clienteDados.A04_NUMERO = parcel.readString();
			clienteDados.A04_OBSERVACAO = parcel.readString();
			clienteDados.A04_URL_PHOTO = parcel.readString();
			clienteDados.A04_EMAIL = parcel.readString();
			clienteDados.A04_COMPLEMENTO = parcel.readString();
			clienteDados.A04_COMOCONHECEU = parcel.readString();
			clienteDados.A04_CEP = parcel.readString();
			clienteDados.A04_SEXO = parcel.readString();
			clienteDados.A04_CPF = parcel.readString();
			clienteDados.A04_PHOTO = parcel.createByteArray();
			clienteDados.A08_ID = parcel.readLong();
			clienteDados.A04_CELULAR = parcel.readString();
			clienteDados.A04_ID = parcel.readLong();
			clienteDados.A04_CIDADE = parcel.readString();
			clienteDados.A04_LINKMIDIASOCIAL = parcel.readString();
			// True travels as 1 and false as 0; any other int reads as false.
			clienteDados.selected = parcel.readInt() == 1;
			clienteDados.A04_TELEFONE = parcel.readString();
			// Registering under the identity taken from the parcel lets later references carrying
			// that key resolve to this instance.
			identityMap.put(identity, clienteDados);
			return clienteDados;
		}
	}



	/**
	 * getKey gives -1 for an object not yet written. put then assigns a new key, which goes out
	 * before the fields. A second write of the same object with the same collection emits only
	 * that key int.
	 */
	public void writeToParcel(Parcel parcel, int flags) { write(clienteDadosA04, parcel, flags, new IdentityCollection()); }	public static void write(ClienteDadosA04 clienteDados, Parcel parcel, int flags, IdentityCollection identityMap)
	{
		int identity = identityMap.getKey(clienteDados);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(clienteDados));
			parcel.writeString(clienteDados.A04_NOME);
			parcel.writeString(clienteDados.A04_DATANASCIMENTO);
			parcel.writeString(clienteDados.A04_DATACADASTRO);
			parcel.writeString(clienteDados.A04_RUA);
			parcel.writeString(clienteDados.A04_BAIRRO);
			parcel.writeString(clienteDados.A04_DOCUMENTO);
			parcel.writeString(clienteDados.A04_NUMERO);
			parcel.writeString(clienteDados.A04_OBSERVACAO);
			parcel.writeString(clienteDados.A04_URL_PHOTO);
			parcel.writeString(clienteDados.A04_EMAIL);
			parcel.writeString(clienteDados.A04_COMPLEMENTO);
			parcel.writeString(clienteDados.A04_COMOCONHECEU);
			parcel.writeString(clienteDados.A04_CEP);
			parcel.writeString(clienteDados.A04_SEXO);
			parcel.writeString(clienteDados.A04_CPF);
			parcel.writeByteArray(clienteDados.A04_PHOTO);
			parcel.writeLong(clienteDados.A08_ID);
			parcel.writeString(clienteDados.A04_CELULAR);
			parcel.writeLong(clienteDados.A04_ID);
			parcel.writeString(clienteDados.A04_CIDADE);
			parcel.writeString(clienteDados.A04_LINKMIDIASOCIAL);
			parcel.writeInt(clienteDados.selected ? 1 : 0);
			parcel.writeString(clienteDados.A04_TELEFONE);
		}
	}


	/**
	 * Returns 0 because no field carries a file descriptor.
	 */
	public int describeContents() { return 0; }


	public ClienteDadosA04 getParcel() { return clienteDadosA04; }

}
