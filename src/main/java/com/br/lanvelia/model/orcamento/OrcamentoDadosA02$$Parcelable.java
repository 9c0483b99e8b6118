/*
 * Converts an OrcamentoDadosA02 to and from an Android Parcel so it can be passed between
 * components. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and
 * hand off to the static write and read methods. Those two methods must handle the fields in
 * exactly the same order, because the parcel is positional. An object already present in the
 * collection is written as just its identity key, and read returns the instance already built for
 * that key.
 */
package com.br.lanvelia.model.orcamento;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrcamentoDadosA02$$Parcelable
		implements Parcelable, ParcelWrapper<com.br.lanvelia.model.orcamento.OrcamentoDadosA02> {

	/**
	 * The wrapped instance, which getParcel returns unchanged.
	 */
	private com.br.lanvelia.model.orcamento.OrcamentoDadosA02 orcamentoDadosA02;

	public OrcamentoDadosA02$$Parcelable(com.br.lanvelia.model.orcamento.OrcamentoDadosA02 orcamentoDadosA02) {
		this.orcamentoDadosA02 = orcamentoDadosA02;
	}

	@SuppressWarnings("unchecked")
	public static com.br.lanvelia.model.orcamento.OrcamentoDadosA02 read(Parcel parcel,
			IdentityCollection identityMap) {
		// The leading int is the identity key, which write puts first in both of its branches.
		int identity = parcel.readInt();
		com.br.lanvelia.model.orcamento.OrcamentoDadosA02 orcamentoDadosA02;
		// A known key means this object was already read earlier from the same parcel. Its fields
		// are not written again, so the cached instance is reused.
		if (identityMap.containsKey(identity)) {
			// A reserved key belongs to an object that is still being built, which means a
			// reference cycle that cannot be resolved, so reading stops with an exception.
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException(
						"An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			orcamentoDadosA02 = (com.br.lanvelia.model.orcamento.OrcamentoDadosA02)identityMap.get(identity);
		} else {
			int reservation = identityMap.reserve();
			orcamentoDadosA02 = new com.br.lanvelia.model.orcamento.OrcamentoDadosA02();
			identityMap.put(reservation, orcamentoDadosA02);
			orcamentoDadosA02.A04_URL_PHOTO = parcel.readString();
			orcamentoDadosA02.A02_DATAVALIDADE = parcel.readString();
			orcamentoDadosA02.A02_FORMAPAGAMENTO = parcel.readString();
			orcamentoDadosA02.A02_TITULODESENHO = parcel.readString();
			orcamentoDadosA02.A02_DATASOLICITACAO = parcel.readString();
			// Only the value 1 gives true, matching the 1 or 0 that write stores.
			orcamentoDadosA02.selected = parcel.readInt() == 1;
			orcamentoDadosA02.A02_DATACADASTRO = parcel.readString();
			orcamentoDadosA02.A04_NOME = parcel.readString();
			orcamentoDadosA02.A02_OBSERVACAO = parcel.readString();
			orcamentoDadosA02.A02_PHOTO = parcel.createByteArray();
			orcamentoDadosA02.A02_STATUS = parcel.readString();
			orcamentoDadosA02.A04_EMAIL = parcel.readString();
			// A negative flag marks a null A10_ID with no long after it. For example, null is
			// written as -1, while 42 is written as 1 followed by 42.
			int a10IdFlag = parcel.readInt();
			Long a10Id = a10IdFlag < 0 ? null : parcel.readLong();
			orcamentoDadosA02.A10_ID = a10Id;
			orcamentoDadosA02.A02_TAMANHO = parcel.readString();
			orcamentoDadosA02.A02_URL_STATUS_ICON = parcel.readString();
			orcamentoDadosA02.A02_ID = parcel.readLong();
			orcamentoDadosA02.A02_LOCALCORPO = parcel.readString();
			orcamentoDadosA02.A02_DATARESPOSTA = parcel.readString();
			orcamentoDadosA02.A02_VALORORCADO = parcel.readString();
			orcamentoDadosA02.A02_ESPECIFICACOES = parcel.readString();
			orcamentoDadosA02.A02_IS_PRESENCIAL = parcel.readInt();
			orcamentoDadosA02.A02_COLORACAO = parcel.readString();
			orcamentoDadosA02.A02_TAMANHOLARGURA = parcel.readString();
			orcamentoDadosA02.A04_ID = parcel.readLong();
			orcamentoDadosA02.A02_PARCELAS = parcel.readInt();
			orcamentoDadosA02.A02_URL_PHOTO = parcel.readString();
			// The instance is also stored under the key read from the parcel, so later occurrences
			// of that key resolve to it.
			identityMap.put(identity, orcamentoDadosA02);
		}
		return orcamentoDadosA02;
	}

	/**
	 * Writes the identity key first. Only for an object not yet in identityMap does it then write
	 * every field, in the order read expects, so changing one side requires the same change on the
	 * other.
	 */
	public static void write(com.br.lanvelia.model.orcamento.OrcamentoDadosA02 orcamentoDadosA02,
			Parcel parcel, int flags, IdentityCollection identityMap) {
		int identity = identityMap.getKey(orcamentoDadosA02);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			// put registers the object and returns its new key, which is written ahead of the
			// fields.
			parcel.writeInt(identityMap.put(orcamentoDadosA02));
			parcel.writeString(orcamentoDadosA02.A04_URL_PHOTO);
			parcel.writeString(orcamentoDadosA02.A02_DATAVALIDADE);
			parcel.writeString(orcamentoDadosA02.A02_FORMAPAGAMENTO);
			parcel.writeString(orcamentoDadosA02.A02_TITULODESENHO);
			parcel.writeString(orcamentoDadosA02.A02_DATASOLICITACAO);
			// The boolean is stored as the int 1 or 0, and read decodes it the same way.
			parcel.writeInt(orcamentoDadosA02.selected ? 1 : 0);
			parcel.writeString(orcamentoDadosA02.A02_DATACADASTRO);
			parcel.writeString(orcamentoDadosA02.A04_NOME);
			parcel.writeString(orcamentoDadosA02.A02_OBSERVACAO);
			parcel.writeByteArray(orcamentoDadosA02.A02_PHOTO);
			parcel.writeString(orcamentoDadosA02.A02_STATUS);
			parcel.writeString(orcamentoDadosA02.A04_EMAIL);
			// Writes flag -1 for null, or 1 followed by the value otherwise, because writeLong
			// cannot take a null Long.
			if (orcamentoDadosA02.A10_ID == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeLong(orcamentoDadosA02.A10_ID);
			}
			parcel.writeString(orcamentoDadosA02.A02_TAMANHO);
			parcel.writeString(orcamentoDadosA02.A02_URL_STATUS_ICON);
			parcel.writeLong(orcamentoDadosA02.A02_ID);
			parcel.writeString(orcamentoDadosA02.A02_LOCALCORPO);
			parcel.writeString(orcamentoDadosA02.A02_DATARESPOSTA);
			parcel.writeString(orcamentoDadosA02.A02_VALORORCADO);
			parcel.writeString(orcamentoDadosA02.A02_ESPECIFICACOES);
			parcel.writeInt(orcamentoDadosA02.A02_IS_PRESENCIAL);
			parcel.writeString(orcamentoDadosA02.A02_COLORACAO);
			parcel.writeString(orcamentoDadosA02.A02_TAMANHOLARGURA);
			parcel.writeLong(orcamentoDadosA02.A04_ID);
			parcel.writeInt(orcamentoDadosA02.A02_PARCELAS);
			parcel.writeString(orcamentoDadosA02.A02_URL_PHOTO);
		}
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Because each call gets a fresh collection, identity sharing only spans this single
		// write.
		write(orcamentoDadosA02, parcel, flags, new IdentityCollection());
	}

	public static final android.os.Parcelable.Creator<com.br.lanvelia.model.orcamento.OrcamentoDadosA02$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.br.lanvelia.model.orcamento.OrcamentoDadosA02$$Parcelable>() {
		@Override
		public com.br.lanvelia.model.orcamento.OrcamentoDadosA02$$Parcelable createFromParcel(
				Parcel parcel) {
			return new com.br.lanvelia.model.orcamento.OrcamentoDadosA02$$Parcelable(
					read(parcel, new IdentityCollection()));
		}

		@Override
		public com.br.lanvelia.model.orcamento.OrcamentoDadosA02$$Parcelable[] newArray(int size) {
			// Parcelable.Creator requires this method for creating arrays, and every element
			// starts as null.
			return new com.br.lanvelia.model.orcamento.OrcamentoDadosA02$$Parcelable[size];
		}
	};

	@Override
	public com.br.lanvelia.model.orcamento.OrcamentoDadosA02 getParcel() {
		return orcamentoDadosA02;
	}
}
