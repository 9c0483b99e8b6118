package app.util;

import androidx.core.content.FileProvider;

import com.br.lanvelia.infra.remote.JwtInterceptor;
import com.br.lanvelia.infra.remote.TattooManagerApiClient;

import java.lang.reflect.Field;
import java.util.Map;

import app.cliente.viewmodel.ClienteRepositoryImpl;
import app.orcamento.OrcamentoRepositoryImpl;
import app.upload.UploadRepositoryImpl;
import app.vendas.VendaRepository;
import appointment.viewmodel.AppointmentRepository;
import backend.BackendServer;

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
        backend.reset();
        backend.setAccessTokenLifetimeMillis(15 * 60 * 1000L);
        ((Map<?, ?>) field(TattooManagerApiClient.class, "apiInstances").get(null)).clear();
        field(JwtInterceptor.class, "lastLogoutTime").setLong(null, 0);
        for (Class<?> repository : new Class<?>[]{ClienteRepositoryImpl.class, OrcamentoRepositoryImpl.class,
                AppointmentRepository.class, VendaRepository.class, UploadRepositoryImpl.class}) {
            field(repository, "instance").set(null, null);
        }
        // FileProvider keeps each authority's folders for the process; every test has new ones.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        return backend;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
