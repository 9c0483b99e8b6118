/*
 * Parcelable made of a version (field 1), a string (field 2) and a byte array (field 3), written
 * inside one header. zzba reads the same ids back with matching types.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.s_2;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class zzaz extends ParcelableBase {
    public static final Parcelable.Creator<zzaz> CREATOR = new zzba();
    public final String zzb;
    public final byte[] zzc;
    final int zza;

    zzaz(int version, String str, byte[] bArr) {
        this.zza = 1;
        this.zzb = (String) s_2.l(str);
        this.zzc = (byte[]) s_2.l(bArr);
    }

    /**
     * Public entry point that supplies version 1.
     */
    public zzaz(String str, byte[] bArr) {
        this(1, str, bArr);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.zza);
        ParcelWriter.writeString(parcel, 2, this.zzb, false);
        // The byte array is the last field, so it is written just before the header is closed.
        ParcelWriter.writeByteArray(parcel, 3, this.zzc, false);
        ParcelWriter.finishHeader(parcel, header);
    }
}
