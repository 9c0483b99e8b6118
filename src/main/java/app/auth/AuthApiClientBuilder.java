/*
 * Creates the connected client for an Api whose options are AuthClientOptions, passing context,
 * looper, settings, options and both callbacks unchanged to the zzbe constructor.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth.zzbe;

final class AuthApiClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // A non-null options object of another type throws ClassCastException here; null passes
        // the cast and reaches the constructor as null.
        AuthClientOptions authClientOptions = (AuthClientOptions) obj;
        return new zzbe(context, looper, clientSettings, authClientOptions, connectionCallbacks, connectionFailedListener);
    }
}
