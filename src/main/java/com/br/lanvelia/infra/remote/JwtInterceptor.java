/*
 * Adds the stored access token as a Bearer header to every request, and on a 401 runs one token
 * refresh and replays the request with the new token. Refreshes are serialized on the class lock,
 * and a logout timestamp shared by all instances blocks refresh attempts for two seconds after a
 * failed refresh.
 */
package com.br.lanvelia.infra.remote;

import android.content.Context;

import app.factory.DataFactoryProvider;
import app.util.SecureTokenStore;

import com.br.lanvelia.model.auth.request.RefreshTokenRequest;
import com.br.lanvelia.model.auth.response.RefreshTokenResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JwtInterceptor implements Interceptor {

    /**
     * Zero means no logout has happened yet; now minus zero is far past the window, so the first
     * refresh goes ahead.
     */
    private static long lastLogoutTime = 0;

    private final Context context;

    public JwtInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .header("Authorization", "Bearer " + SecureTokenStore.getToken(context));

        Response response = chain.proceed(requestBuilder.build());

        // Only a 401 starts a refresh; every other status is returned unchanged.
        if (!response.isSuccessful() && response.code() == 401) {
            String newToken = refreshToken();
            if (newToken != null) {
                Request newRequest = original.newBuilder()
                        .header("Authorization", "Bearer " + newToken)
                        .build();
                // Closes the first response so its body and connection are released before the
                // chain proceeds a second time.
                response.close();
                // The retry is built from the original request, so the new header replaces the old
                // one, and its response is returned even if it is another 401.
                return chain.proceed(newRequest);
            }
        }

        return response;
    }

    private String refreshToken() {
        synchronized (JwtInterceptor.class) {
            // Example: a logout at 10000 ms and a 401 at 11500 ms give 1500 < 2000, so null is
            // returned and the caller receives the 401.
            long now = System.currentTimeMillis();

            // Evita nova tentativa logo após um logout (janela de 2 segundos)
            if (now - lastLogoutTime < 2000) {
                return null;
            }

            String currentToken = SecureTokenStore.getRefreshToken(context);
            
            RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(currentToken);

            RefreshTokenResponse response = DataFactoryProvider.getInstance().refreshToken(refreshTokenRequest);

            // O servidor sinaliza com este valor que a sessão deve ser encerrada
            if (response == null || response.accessToken().equals("ERRO 404: DESLOGAR")) {
                DataFactoryProvider.getInstance().logout(context);
                lastLogoutTime = System.currentTimeMillis();
                return null;
            }

            SecureTokenStore.saveToken(context, response.accessToken());
            SecureTokenStore.saveRefreshToken(context, response.refreshToken());

            return SecureTokenStore.getToken(context);
        }
    }

}
