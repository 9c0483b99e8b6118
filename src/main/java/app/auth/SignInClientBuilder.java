/*
 * Builder behind Auth.SIGN_IN_API: buildClient turns the options object into a GoogleSignInClient,
 * and getImpliedScopes reports the scopes implied by the GoogleSignInOptions, using an empty list
 * when no options were given.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

import signin.GoogleSignInClient;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options of another non-null type throw ClassCastException; null passes the cast into the
        // client.
        GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) obj;
        return new GoogleSignInClient(context, looper, clientSettings, googleSignInOptions, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final List getImpliedScopes(Object obj) {
        GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) obj;
        // Without options there is nothing to read scopes from, so an immutable empty list is
        // returned instead of calling Y() on null.
        if (googleSignInOptions == null) {
            return Collections.emptyList();
        }
        return googleSignInOptions.Y();
    }
}
