/*
 * Abstract auth API call bound to AuthApi.API, with the same execute path as zzbi. doExecute hands
 * the zzbe client's context and zzbh service to the subclass's zza. The only difference from zzbi
 * is that a failed Status is wrapped in a zzbv.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

import authapi.AuthApi;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.c_2;

abstract class zzbj extends d_2 {
    public zzbj(f_2 apiClient) {
        super(AuthApi.API, apiClient);
    }

    protected final k_2 createFailedResult(Status status) {
        return new zzbv(status);
    }

    protected final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) {
        c_2 gmsClient = (zzbe) client;
        // Throws ClassCastException if the client is not a zzbe or its service is not a zzbh.
        zza(gmsClient.getContext(), (zzbh) gmsClient.getService());
    }

    @Override
    public final void setResult(Object result) {
        // Accepts Object but casts to k_2, so any other type fails with ClassCastException.
        super.setResult((k_2) result);
    }

    protected abstract void zza(Context context, zzbh service);
}
