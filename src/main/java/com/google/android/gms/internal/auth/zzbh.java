/*
 * Client-side proxy over an IBinder for the auth service descriptor. Each method fills a fresh
 * parcel from zza() and sends it with a transaction code through zzc.
 */
package com.google.android.gms.internal.auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import authrequest.AuthRequest;

public final class zzbh extends zza implements IInterface {
    zzbh(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.internal.IAuthService");
    }

    public final void zzd(zzbg callback) {
        Parcel parcel = zza();
        zzc.zzd(parcel, callback);
        zzc(3, parcel);
    }

    public final void zze(zzbg callback, AuthRequest request) {
        Parcel parcel = zza();
        // The callback is written before the request, and the receiving side has to read them in
        // that order.
        zzc.zzd(parcel, callback);
        zzc.zzc(parcel, request);
        // Transaction 1 carries a callback and a request, while zzd sends transaction 3 with only
        // a callback.
        zzc(1, parcel);
    }
}
