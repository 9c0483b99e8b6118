/*
 * start must run at the beginning of each test, before any app code reaches the network. It
 * installs the key store, cancels and waits out the previous test's HTTP calls, empties the
 * backend, and drops the static caches so they are rebuilt with the current Application. signIn
 * then creates a user the way the app does, waitFor drives the main looper until async answers
 * arrive, and tapAfterResume opens a detail screen from a list. The private statics are reached by
 * field name, so renaming any of them makes start throw NoSuchFieldException.
 */
package app.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.br.lanvelia.infra.remote.JwtInterceptor;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.viewmodel.repository.Resource;

import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cliente.viewmodel.ClienteRepositoryImpl;
import app.factory.DataFactoryProvider;
import app.orcamento.OrcamentoRepositoryImpl;
import app.upload.UploadRepositoryImpl;
import app.vendas.VendaRepository;
import app.viewmodel.DataViewModel;
import appointment.viewmodel.AppointmentRepository;
import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Each Robolectric test runs in a new Application, while the app keeps its Retrofit proxies and
 * repositories in statics made with the first Application's Context (whose stored tokens are
 * another test's), and FileProvider its folders. This empties them, as a new process would start,
 * and empties the backend.
 */
public final class FreshApp {

    private FreshApp() {
    }

    public static BackendServer start() throws Exception {
        FakeAndroidKeyStore.install();
        BackendServer backend = BackendServer.startShared();
        // A static field, so get takes null; the same map is cleared further down once its clients
        // are stopped.
        Map<?, ?> apiInstances = (Map<?, ?>) field(TattooManagerApiClient.class, "apiInstances").get(null);
        // A new process has no calls in flight: the last test's are cancelled before the backend
        // empties, or their answers would land in this test.
        for (Object api : apiInstances.values()) {
            // Each cached API is a java.lang.reflect.Proxy, and its handler keeps the Retrofit
            // instance in a field found here by type rather than by name.
            InvocationHandler handler = Proxy.getInvocationHandler(api);
            for (Field outer : handler.getClass().getDeclaredFields()) {
                if (outer.getType() == Retrofit.class) {
                    outer.setAccessible(true);
                    // Casts callFactory to OkHttpClient to reach the dispatcher that owns the
                    // running calls.
                    Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) outer.get(handler)).callFactory()).dispatcher();
                    dispatcher.cancelAll();
                    // cancelAll only signals cancellation; waiting until the running count reaches
                    // zero, within waitFor's ten seconds, keeps late answers from reaching the
                    // reset backend.
                    waitFor(() -> dispatcher.runningCallsCount() == 0);
                }
            }
        }
        // The reset comes only after calls have stopped, so none of them writes into the new
        // state.
        backend.reset();
        // 15 * 60 * 1000 = 900000 ms, so each test starts from the same token lifetime whatever an
        // earlier test set.
        backend.setAccessTokenLifetimeMillis(15 * 60 * 1000L);
        // The next getApi call builds new proxies, which then read the current test's stored
        // tokens.
        apiInstances.clear();
        // Set back to 0, the value a new process starts with.
        field(JwtInterceptor.class, "lastLogoutTime").setLong(null, 0);
        for (Class<?> repository : new Class<?>[]{ClienteRepositoryImpl.class, OrcamentoRepositoryImpl.class,
                AppointmentRepository.class, VendaRepository.class, UploadRepositoryImpl.class}) {
            // Each repository singleton is nulled so its next access builds it again with the
            // current Application.
            field(repository, "instance").set(null, null);
        }
        // FileProvider keeps each authority's folders for the process; every test has new ones.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        return backend;
    }

    /**
     * Signs up and signs in as SignInFragment does: tokens into SecureTokenStore, the user id into
     * AppPrefs.
     */
    public static LoginResponse signIn(String email) {
        Context context = RuntimeEnvironment.getApplication();
        DataViewModel data = DataFactoryProvider.provideFactory().create(DataViewModel.class);
        data.signUp(new SignUpRequest(email, "segredo1", "segredo1", email, "Nome", "", null, "BR", "", "", ""));
        LiveData<Resource<LoginResponse>> result = data.login(new LoginRequest(email, "segredo1"));
        // Waits only for the login to succeed; an Error result keeps it waiting until waitFor
        // fails after ten seconds.
        waitFor(() -> result.getValue() instanceof Resource.Success);
        LoginResponse login = result.getValue().getData();
        SecureTokenStore.saveToken(context, login.accessToken());
        SecureTokenStore.saveRefreshToken(context, login.refreshToken());
        // Stores the user id returned by the login, as the app does after signing in.
        AppPrefs.setUserId(context, login.A01_ID());
        return login;
    }

    /**
     * Network answers arrive on the main looper: runs it, with the clock moving, until the
     * condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Moves the main looper's clock 20 ms forward and runs every task that falls due in
            // that time.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A real sleep leaves time for OkHttp threads to post their answers to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not get there in time");
    }

    /**
     * Back on a paused list screen: resumes it, taps its row at the position and gives what the
     * detail screen it opened was handed under the key.
     */
    public static <T> T tapAfterResume(ActivityController<?> list, RecyclerView rows, int position, String key) {
        list.resume();
        // A row not laid out has no view holder, so it is scrolled into view first and the looper
        // run lays it out before the click.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click starts the detail Activity; its intent's extra under key is unwrapped with
        // Parceler.
        return Parcels.unwrap(shadowOf(list.get()).getNextStartedActivity().getParcelableExtra(key));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared by that class itself, not inherited ones;
        // setAccessible opens private fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
