/*
 * Builder behind Auth.CREDENTIALS_API: it casts the options to CredentialsOptions and passes them,
 * with context, looper, settings and both callbacks, unchanged to the zbe constructor.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api.zbe;

final class CredentialsClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options of another non-null type throw ClassCastException here; null passes the cast
        // unchanged.
        CredentialsOptions credentialsOptions = (CredentialsOptions) obj;
        return new zbe(context, looper, clientSettings, credentialsOptions, connectionCallbacks, connectionFailedListener);
    }
}
