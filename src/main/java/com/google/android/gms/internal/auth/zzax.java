/*
 * Parcelable carrying one string plus a version number, written as fields 1 and 2 inside one
 * header. zzay reads the same ids back, so they must stay in step.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.s_2;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class zzax extends ParcelableBase {
    public static final Parcelable.Creator<zzax> CREATOR = new zzay();
    public final String zzb;
    final int zza;

    zzax(int version, String str) {
        this.zza = 1;
        this.zzb = (String) s_2.l(str);
    }

    /**
     * Public entry point that supplies version 1.
     */
    public zzax(String str) {
        this(1, str);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.zza);
        ParcelWriter.writeString(parcel, 2, this.zzb, false);
        ParcelWriter.finishHeader(parcel, header);
    }
}
