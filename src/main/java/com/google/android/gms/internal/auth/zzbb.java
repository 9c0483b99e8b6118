/*
 * Parcelable made of a version (field 1), a string (field 2) and a PendingIntent (field 3),
 * written inside one header. zzbc reads field 3 back with PendingIntent.CREATOR, so the field
 * types on both sides have to match.
 */
package com.google.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.s_2;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class zzbb extends ParcelableBase {
    public static final Parcelable.Creator<zzbb> CREATOR = new zzbc();
    public final String zzb;
    public final PendingIntent zzc;
    final int zza;

    zzbb(int version, String str, PendingIntent pendingIntent) {
        this.zza = 1;
        this.zzb = (String) s_2.l(str);
        this.zzc = (PendingIntent) s_2.l(pendingIntent);
    }

    public zzbb(String str, PendingIntent pendingIntent) {
        // Public entry point that supplies version 1.
        this(1, str, pendingIntent);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.zza);
        ParcelWriter.writeString(parcel, 2, this.zzb, false);
        // Passes the caller's flags on, so the nested PendingIntent is written with the same flags
        // as this object.
        ParcelWriter.writeParcelable(parcel, 3, this.zzc, flags, false);
        ParcelWriter.finishHeader(parcel, header);
    }
}
