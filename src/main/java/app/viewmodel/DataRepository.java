/*
 * Every method goes straight to AuthApiDao or to local storage, and the only state kept is the
 * dao. login returns LiveData through BaseRepository's safeApiCall. signUp, resetPassword and
 * refreshToken call execute and block the calling thread, so they must stay off the main thread.
 * logout clears the tokens, then the user data, and broadcasts last, so screens reacting to the
 * broadcast already find the session empty.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.AuthApiDao;
import com.br.lanvelia.infra.remote.api.UsuarioApiDao;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.request.RefreshTokenRequest;
import com.br.lanvelia.model.auth.request.ResetPasswordRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.auth.response.RefreshTokenResponse;
import com.br.lanvelia.model.auth.response.SignUpResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;

import app.api.ApiException;
import app.mapper.UserMapper;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.SecureTokenStore;
import app.util.SessionHelper;

import retrofit2.Response;

/**
 * Account calls over AuthApiDao: login, sign-up, password reset and token refresh, plus the local
 * session data. The AuthApiDao it gets carries no JWT, so a refresh never goes through
 * JwtInterceptor again.
 */
public class DataRepository extends BaseRepository {
    /**
     * volatile so that a thread which sees a non-null instance also sees it fully constructed.
     */
    private static volatile DataRepository instance;
    private final AuthApiDao api;

    public DataRepository(AuthApiDao api) {
        this.api = api;
    }

    /**
     * Double-checked creation, as in the other repositories: the dao of the first call is kept.
     */
    public static DataRepository getInstance(AuthApiDao api) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(api);
                }
            }
        }
        return instance;
    }

    public LiveData<Resource<LoginResponse>> login(LoginRequest loginRequest) {
        // Not blocking: the call goes through safeApiCall, and its outcome arrives later as
        // Resource values.
        return safeApiCall(api.login(loginRequest));
    }

    /**
     * Blocking. A refused sign-up throws ApiException carrying the server's error body.
     */
    public SignUpResponse signUp(SignUpRequest signUpRequest) {
        try {
            Response<SignUpResponse> response = api.signup(signUpRequest).execute();
            // The status is checked before the body, so a failed call never reaches the empty-body
            // check.
            if (!response.isSuccessful()) ApiException.throwErrorResponse(response);
            if (response.body() == null) ApiException.throwEmptyResponse();
            return response.body();
        } catch (IOException ioException) {
            ApiException.rethrowNetworkError(ioException);
        }
        // Reached only if rethrowNetworkError returns normally, in which case the caller gets
        // null.
        return null;
    }

    /**
     * Blocking. True when the server accepted the request.
     */
    public Boolean resetPassword(ResetPasswordRequest resetPasswordRequest) {
        try {
            // Any non-2xx status gives false, and the response body is never read.
            return api.forgotPassword(resetPasswordRequest).execute().isSuccessful();
        } catch (IOException ioException) {
            ApiException.rethrowNetworkError(ioException);
        }
        // Reached only if rethrowNetworkError returns normally.
        return false;
    }

    /**
     * Blocking. Returns null when no new pair came back; JwtInterceptor then ends the session.
     */
    public RefreshTokenResponse refreshToken(RefreshTokenRequest refreshTokenRequest) {
        try {
            Response<RefreshTokenResponse> response = api.refreshToken(refreshTokenRequest).execute();
            if (response.isSuccessful()) {
                // A successful status with an empty body still returns null here.
                return response.body();
            }
            // Failures are logged rather than thrown, so callers only ever see null.
            AppUtils.logError("Erro ao renovar o token: " + response.code());
        } catch (IOException ioException) {
            AppUtils.logError("Erro de rede ao renovar o token: " + ioException.getMessage());
        }
        return null;
    }

    /**
     * Reloads the logged user from the server into AppPrefs.
     */
    public void sync(Context context) {
        UsuarioApiDao usuarioApi = TattooManagerApiClient.getApi(UsuarioApiDao.class, context);
        safeApiCall(usuarioApi.getUserById(AppPrefs.getUserId(context))).observeForever(resource -> {
            // Only a Success that carries data overwrites the saved user; an error or loading
            // state leaves the saved user as it is.
            if (resource instanceof Resource.Success && resource.getData() != null) {
                AppPrefs.saveLoggedUser(context, UserMapper.toUserData(resource.getData()));
            }
        });
    }

    /**
     * Forgets the logged user's id and cached data.
     */
    public void clearUserData(Context context) {
        AppPrefs.setUserId(context, 0);
        AppPrefs.saveLoggedUser(context, null);
    }

    /**
     * Ends the session: tokens and user data are cleared and the open screens are told through
     * SessionHelper.
     */
    public void logout(Context context) {
        SecureTokenStore.clearToken(context);
        SecureTokenStore.clearRefreshToken(context);
        clearUserData(context);
        // Runs last, so receivers see the tokens and user data already cleared.
        SessionHelper.onLogout(context);
    }
}
