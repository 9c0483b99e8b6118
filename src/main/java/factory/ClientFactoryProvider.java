/*
 * Each method builds one cliente screen's factory from the cliente repository plus that screen's
 * own arguments. Nothing is cached here. Every call asks TattooManagerApiClient for the daos and
 * the repositories' getInstance for the instances. The list and detail factories also get the
 * upload repository, and the list factory also gets the context. The edit and report factories
 * need only the cliente repository.
 */
package factory;

import android.content.Context;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.ClienteApiDao;
import com.br.lanvelia.infra.remote.api.UploadApiDao;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;

import app.cliente.viewmodel.ClienteDetailViewModel;
import app.cliente.viewmodel.ClienteEditViewModel;
import app.cliente.viewmodel.ClienteListViewModel;
import app.cliente.viewmodel.ClienteReportGeralViewModel;
import app.cliente.viewmodel.ClienteRepository;
import app.cliente.viewmodel.ClienteRepositoryImpl;
import app.upload.UploadRepositoryImpl;

/**
 * The view model factories of the cliente screens, over the shared cliente and upload
 * repositories.
 */
public abstract class ClientFactoryProvider {

    /**
     * The single place where the cliente dao and repository are obtained, used by all four
     * methods.
     */
    private static ClienteRepository repository(Context context) {
        return ClienteRepositoryImpl.getInstance(TattooManagerApiClient.getApi(ClienteApiDao.class, context));
    }

    /**
     * A clienteId of 0 is a new cliente.
     */
    public static ClienteEditViewModel.ClienteEditViewModelFactory create(Context context, long clienteId) {
        return new ClienteEditViewModel.ClienteEditViewModelFactory(repository(context), clienteId);
    }

    public static ClienteListViewModel.ClienteListViewModelFactory provideListFactory(Context context, LoadClienteRequest request) {
        return new ClienteListViewModel.ClienteListViewModelFactory(context, repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), request);
    }

    /**
     * Takes an already loaded ClienteDadosA04 instead of an id, and pairs it with both
     * repositories.
     */
    public static ClienteDetailViewModel.ClienteDetailViewModelFactory createDetailFactory(Context context, ClienteDadosA04 cliente) {
        return new ClienteDetailViewModel.ClienteDetailViewModelFactory(repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), cliente);
    }

    /**
     * The date strings are passed on as given, and no format is checked here.
     */
    public static ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory provideReportFactory(Context context, String dataInicial, String dataFinal) {
        return new ClienteReportGeralViewModel.ClienteReportGeralViewModelFactory(repository(context), dataInicial, dataFinal);
    }
}
