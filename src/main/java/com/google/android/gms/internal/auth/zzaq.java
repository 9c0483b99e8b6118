/*
 * Parcelable carrying one string plus a version number. writeToParcel writes the version as field
 * 1 and the string as field 2 inside a single header, and zzar reads the same ids back, so the ids
 * in the two files have to stay in step.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.s_2;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class zzaq extends ParcelableBase {
    public static final Parcelable.Creator<zzaq> CREATOR = new zzar();
    public final String zzb;
    final int zza;

    zzaq(int version, String str) {
        this.zza = 1;
        this.zzb = (String) s_2.l(str);
    }

    /**
     * Public entry point that supplies version 1.
     */
    public zzaq(String str) {
        this(1, str);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a position that finishHeader needs, so every field write must happen
        // between these two calls.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.zza);
        ParcelWriter.writeString(parcel, 2, this.zzb, false);
        ParcelWriter.finishHeader(parcel, header);
    }
}
