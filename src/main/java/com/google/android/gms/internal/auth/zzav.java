/*
 * Parcelable made of a version (field 1), a string (field 2) and an int (field 3), written inside
 * one header. zzaw reads the same three ids back, so the ids and their types must match in both
 * files.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.s_2;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class zzav extends ParcelableBase {
    public static final Parcelable.Creator<zzav> CREATOR = new zzaw();
    public final String zzb;
    /**
     * Written as field 3, and read back as mode in zzaw.
     */
    public final int zzc;
    final int zza;

    zzav(int version, String str, int i) {
        this.zza = 1;
        this.zzb = (String) s_2.l(str);
        this.zzc = i;
    }

    /**
     * Public entry point that supplies version 1.
     */
    public zzav(String str, int i) {
        this(1, str, i);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.zza);
        ParcelWriter.writeString(parcel, 2, this.zzb, false);
        ParcelWriter.writeInt(parcel, 3, this.zzc);
        ParcelWriter.finishHeader(parcel, header);
    }
}
