/*
 * Base class for tests that call the view models over HTTP. Once per class it installs the fake
 * key store, so SecureTokenStore can encrypt, and starts the shared backend. Before each test it
 * signs up and logs in a fresh account and saves its tokens, so later view model calls run as that
 * user. aguarda and dados turn a LiveData into its settled value by driving Robolectric's main
 * looper.
 */
package app.dados;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;


import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.AuthApiDao;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.viewmodel.repository.Resource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.util.FakeAndroidKeyStore;
import app.util.SecureTokenStore;
import backend.BackendServer;

/**
 * The view models against the backend stand-in, signed in as a newly signed-up studio.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void iniciaBackend() {
        // Must come before entra, whose saveToken calls need the AndroidKeyStore provider.
        FakeAndroidKeyStore.install();
        BackendServer.startShared();
    }

    @Before
    public void entra() throws IOException {
        AuthApiDao auth = TattooManagerApiClient.getApi(AuthApiDao.class, null);
        // nanoTime makes each e-mail unique, so every test method signs up its own account.
        String usuario = "estudio" + System.nanoTime() + "@teste.com";
        // The signup response is not checked; if it fails, login gives no body and
        // login.accessToken() throws a NullPointerException.
        auth.signup(new SignUpRequest(usuario, "segredo1", "segredo1", usuario, "Estúdio", null, null, "Brasil",
                null, null, null)).execute();
        LoginResponse login = auth.login(new LoginRequest(usuario, "segredo1")).execute().body();
        SecureTokenStore.saveToken(context, login.accessToken());
        SecureTokenStore.saveRefreshToken(context, login.refreshToken());
    }

    /**
     * Runs the main looper (and its clock, for the list debounce) until data holds a value that is
     * not Resource.Loading.
     */
    protected static <T> T aguarda(LiveData<T> data) {
        AtomicReference<T> valor = new AtomicReference<>();
        Observer<T> observer = v -> {
            // Null and Loading values are skipped; each later value overwrites the reference, so
            // the loop stops at the first value that is settled.
            if (v != null && !(v instanceof Resource.Loading)) valor.set(v);
        };
        data.observeForever(observer);
        // The wait is bounded by ten seconds of wall-clock time, not looper time.
        long fim = System.currentTimeMillis() + 10_000;
        while (valor.get() == null && System.currentTimeMillis() < fim) {
            // idleFor moves the looper's clock 50 ms forward and runs every task that falls due,
            // so delayed posts such as the list debounce fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives the network threads a chance to post their answers onto the looper.
            Thread.yield();
        }
        data.removeObserver(observer);
        // A LiveData that never settles fails the test here rather than returning null.
        assertNotNull("sem resposta do backend", valor.get());
        return valor.get();
    }

    /**
     * The data of the Resource.Success that data ends with.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T dados(LiveData data) {
        Resource<T> resource = (Resource<T>) aguarda(data);
        // The assertion message is the resource's message, so an Error result shows why the call
        // failed.
        assertTrue(resource.getMessage(), resource instanceof Resource.Success);
        return resource.getData();
    }
}
