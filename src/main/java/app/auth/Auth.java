/*
 * Gathers the static entry points for the credentials and Google sign-in services: each Api here
 * pairs a name with a client builder and the client key that identifies the client that builder
 * creates.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.auth_api.zbd;

import account.AccountApiProxy;
import proxy.SignInApiProxy;
import signin.AccountApiImpl;

public abstract class Auth {

    public static final Api.ClientKey CREDENTIALS_CLIENT_KEY = new Api.ClientKey();

    public static final Api.ClientKey SIGN_IN_CLIENT_KEY = new Api.ClientKey();

    private static final Api.AbstractClientBuilder CREDENTIALS_BUILDER = new CredentialsClientBuilder();

    private static final Api.AbstractClientBuilder SIGN_IN_BUILDER = new SignInClientBuilder();

    public static final Api API = AuthProxy.API;

    /**
     * Static fields initialize in text order, so the builder and key fields used here must stay
     * declared above these Api fields or they would be passed as null.
     */
    public static final Api CREDENTIALS_API = new Api("Auth.CREDENTIALS_API", CREDENTIALS_BUILDER, CREDENTIALS_CLIENT_KEY);

    public static final Api SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API", SIGN_IN_BUILDER, SIGN_IN_CLIENT_KEY);

    public static final SignInApiProxy SIGN_IN_PROXY = AuthProxy.PROXY_API;

    public static final zbd AUTH_INTERNAL_API = new zbd();

    public static final AccountApiProxy ACCOUNT_PROXY = new AccountApiImpl();
}
