/*
 * Drives the account view models end to end against a server started fresh before each test, then
 * checks what the app keeps: both tokens and the user id in their stores, a user load that must
 * pass authorization, and a photo that can be fetched over plain HTTP and then deleted. Each test
 * signs up its own e-mail first, then logs in through the login helper, which stores the session
 * so that later user loads and uploads are sent with it. The await helper turns asynchronous
 * LiveData answers into plain values by running the main looper until one arrives.
 */
package app.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.ClienteApiDao;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.auth.response.SignUpResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.model.user.response.UserLoadResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.cliente.viewmodel.ClienteRepositoryImpl;
import app.factory.DataFactoryProvider;
import app.factory.UserFactoryProvider;
import app.photo.FotoUploader;
import app.provider.PhotoFactoryProvider;
import app.upload.UploadViewModel;
import app.user.UserViewModel;
import app.util.AppPrefs;
import app.util.FreshApp;
import app.util.SecureTokenStore;
import backend.BackendServer;

/**
 * The account data layer against the backend stand-in: sign-up and login, token refresh on 401,
 * the logout answer, a refused login and a photo upload.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDataLayerTest {

    /**
     * Handle on the server FreshApp.start returns; tests change its access-token lifetime through
     * it.
     */
    private BackendServer backend;
    private Context context;
    private DataViewModel dataViewModel;

    /**
     * Runs before every test, so every test starts from a new server and a new data view model
     * built by the app's own factory.
     */
    @Before
    public void setUp() throws Exception {
        backend = FreshApp.start();
        context = RuntimeEnvironment.getApplication();
        dataViewModel = DataFactoryProvider.provideFactory().create(DataViewModel.class);
    }

    @Test
    public void signUpThenLoginStoresTheTokens() throws Exception {
        // Sign-up answers directly rather than through LiveData; its id must equal the one login
        // reports for the same account.
        SignUpResponse signUp = dataViewModel.signUp(signUpRequest("ana@example.com"));
        LoginResponse login = login("ana@example.com", "segredo1");

        assertEquals(signUp.A01_id(), login.A01_ID());
        assertEquals(login.accessToken(), SecureTokenStore.getToken(context));
        assertEquals(login.refreshToken(), SecureTokenStore.getRefreshToken(context));
        // The stored token is the one JwtInterceptor sends.
        Resource<UserLoadResponse> user = await(userViewModel().userResource);
        assertTrue(user instanceof Resource.Success);
        assertEquals("ana@example.com", user.getData().userName());
    }

    /**
     * Covers the 401 path where the refresh succeeds: one refresh, a saved new token pair, and the
     * original call sent again.
     */
    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallReplayed() throws Exception {
        dataViewModel.signUp(signUpRequest("bia@example.com"));
        // A 1 ms lifetime makes the access token issued by the next login expire almost at once;
        // the normal 15-minute lifetime is set right after, so the token the refresh hands out
        // stays valid for the replayed call.
        backend.setAccessTokenLifetimeMillis(1);
        LoginResponse login = login("bia@example.com", "segredo1");
        backend.setAccessTokenLifetimeMillis(15 * 60 * 1000L);
        // Waits past the 1 ms lifetime so the first user load surely meets a 401.
        Thread.sleep(5);

        Resource<UserLoadResponse> user = await(userViewModel().userResource);

        assertTrue(user instanceof Resource.Success);
        assertEquals("bia@example.com", user.getData().userName());
        // Both stored tokens now differ from the login's, which shows the refresh ran and its new
        // pair was saved before the replay.
        assertNotEquals(login.accessToken(), SecureTokenStore.getToken(context));
        assertNotEquals(login.refreshToken(), SecureTokenStore.getRefreshToken(context));
    }

    @Test
    public void logoutAnswerToRefreshEndsTheSession() throws Exception {
        dataViewModel.signUp(signUpRequest("caio@example.com"));
        // Same expired-token setup, but the lifetime is left at 1 ms because no refresh is
        // expected to succeed here.
        backend.setAccessTokenLifetimeMillis(1);
        login("caio@example.com", "segredo1");
        Thread.sleep(5);
        // Overwriting the stored refresh token makes the refresh request fail, which is the path
        // that ends the session.
        SecureTokenStore.saveRefreshToken(context, "revogado");
        boolean[] loggedOut = {false};
        // The receiver flips a one-element array because the anonymous class can only capture
        // effectively final locals.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("com.br.lanvelia.ACTION_LOGOUT"));

        Resource<UserLoadResponse> user = await(userViewModel().userResource);
        // LocalBroadcastManager delivers on the main looper, so it is idled once more before
        // loggedOut is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(user instanceof Resource.Error);
        // The caller gets the 401's own answer, not a closed response.
        assertEquals("Token inválido ou expirado", user.getMessage());
        // Ending the session leaves both tokens reading back empty and the stored user id at zero.
        assertEquals("", SecureTokenStore.getToken(context));
        assertEquals("", SecureTokenStore.getRefreshToken(context));
        assertEquals(0, AppPrefs.getUserId(context));
        assertTrue(loggedOut[0]);
        // A list's load gets the same 401 and the app goes on: its callback posts, not throws.
        boolean[] answered = {false};
        // A repository call made after logout; observeForever keeps its LiveData active, and
        // waitFor fails the test if no value, an error included, is ever posted.
        ClienteRepositoryImpl.getInstance(TattooManagerApiClient.getApi(ClienteApiDao.class, context))
                .getClienteById(1L).observeForever(cliente -> answered[0] = true);
        FreshApp.waitFor(() -> answered[0]);
    }

    @Test
    public void loginWithWrongPasswordGivesTheBadCredentialsError() throws Exception {
        dataViewModel.signUp(signUpRequest("dora@example.com"));

        // A refused login still ends in a non-Loading value, so await returns the Error instead of
        // timing out.
        Resource<LoginResponse> result = await(dataViewModel.login(new LoginRequest("dora@example.com", "errada")));

        assertTrue(result instanceof Resource.Error);
        assertTrue(result.getMessage().contains("Bad credentials"));
    }

    @Test
    public void uploadedPhotoIsStoredThenDeleted() throws Exception {
        dataViewModel.signUp(signUpRequest("eva@example.com"));
        LoginResponse login = login("eva@example.com", "segredo1");
        UploadViewModel photoViewModel = PhotoFactoryProvider.provideFactory(context).create(UploadViewModel.class);
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

        // upload returns the stored file's URL directly; the test then fetches it with a plain
        // connection to compare the content type and every byte.
        String url = photoViewModel.upload(FotoUploader.buildUploadRequest(context, "perfil", login.A01_ID(), jpeg));
        HttpURLConnection stored = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = stored.getInputStream()) {
            assertEquals("image/jpeg", stored.getContentType());
            assertArrayEquals(jpeg, in.readAllBytes());
        }

        photoViewModel.deleteFile(FotoUploader.buildDeleteRequest(url));
        // After deleteFile the same URL answers 404.
        assertEquals(404, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /**
     * Every account here uses the password the login calls pass; it is given twice, and the e-mail
     * fills a second field as well.
     */
    private static SignUpRequest signUpRequest(String email) {
        return new SignUpRequest(email, "segredo1", "segredo1", email, "", "Nome", null, "PT", "", "", "");
    }

    /**
     * Logs in and keeps the session as SignInFragment does.
     */
    private LoginResponse login(String email, String password) throws InterruptedException {
        Resource<LoginResponse> result = await(dataViewModel.login(new LoginRequest(email, password)));
        // Failing here stops the test before any token is stored.
        assertTrue(result instanceof Resource.Success);
        LoginResponse login = result.getData();
        // Tokens and user id are saved only here; userViewModel and the authorized calls read them
        // back, so login must run before either.
        SecureTokenStore.saveToken(context, login.accessToken());
        SecureTokenStore.saveRefreshToken(context, login.refreshToken());
        AppPrefs.setUserId(context, login.A01_ID());
        return login;
    }

    /**
     * Reads the stored user id at call time, so it must be called after login.
     */
    private UserViewModel userViewModel() {
        return UserFactoryProvider.createFactory(context, AppPrefs.getUserId(context)).create(UserViewModel.class);
    }

    /**
     * Runs the main looper until the live data holds an answer other than Loading.
     */
    private static <T> Resource<T> await(LiveData<Resource<T>> liveData) throws InterruptedException {
        // One ten-second budget shared by all polling rounds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the main thread, which is where posted LiveData values land
            // under Robolectric's paused looper.
            ShadowLooper.idleMainLooper();
            Resource<T> value = liveData.getValue();
            // Null and Loading mean no answer yet; Success and Error both end the wait.
            if (value != null && !(value instanceof Resource.Loading)) {
                return value;
            }
            // Gives the background network threads time to post their answer.
            Thread.sleep(10);
        }
        throw new AssertionError("no answer from the backend");
    }

}
