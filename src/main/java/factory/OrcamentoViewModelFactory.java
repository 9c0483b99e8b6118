/*
 * Each method builds one orcamento screen's factory from the orcamento repository plus that
 * screen's own arguments. Nothing is cached here. Every call asks TattooManagerApiClient for the
 * daos and the repositories' getInstance for the instances. The status and list factories also get
 * the upload repository, and the list factory also gets the context. The edit and report factories
 * need only the orcamento repository.
 */
package factory;

import android.content.Context;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.OrcamentoApiDao;
import com.br.lanvelia.infra.remote.api.UploadApiDao;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;

import app.orcamento.OrcamentoEditViewModel;
import app.orcamento.OrcamentoListViewModel;
import app.orcamento.OrcamentoReportViewModel;
import app.orcamento.OrcamentoRepository;
import app.orcamento.OrcamentoRepositoryImpl;
import app.orcamento.OrcamentoStatusViewModel;
import app.upload.UploadRepositoryImpl;

/**
 * The view model factories of the orcamento screens, over the shared orcamento and upload
 * repositories.
 */
public abstract class OrcamentoViewModelFactory {

    /**
     * The single place where the orcamento dao and repository are obtained, used by all four
     * methods.
     */
    private static OrcamentoRepository repository(Context context) {
        return OrcamentoRepositoryImpl.getInstance(TattooManagerApiClient.getApi(OrcamentoApiDao.class, context));
    }

    /**
     * An orcamentoId of 0 is a new orcamento.
     */
    public static OrcamentoEditViewModel.OrcamentoEditViewModelFactory create(Context context, long orcamentoId) {
        return new OrcamentoEditViewModel.OrcamentoEditViewModelFactory(repository(context), orcamentoId);
    }

    /**
     * This has the same name as the id overload, and passing an OrcamentoDadosA02 selects it. It
     * builds the status factory, which also gets the upload repository.
     */
    public static OrcamentoStatusViewModel.OrcamentoStatusViewModelFactory create(Context context, OrcamentoDadosA02 orcamento) {
        return new OrcamentoStatusViewModel.OrcamentoStatusViewModelFactory(repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), orcamento);
    }

    public static OrcamentoListViewModel.OrcamentoListViewModelFactory provideListFactory(Context context, LoadOrcamentoRequest request) {
        return new OrcamentoListViewModel.OrcamentoListViewModelFactory(context, repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), request);
    }

    /**
     * The date strings are passed on as given, and no format is checked here.
     */
    public static OrcamentoReportViewModel.OrcamentoReportViewModelFactory provideReportFactory(Context context, String dataInicial, String dataFinal) {
        return new OrcamentoReportViewModel.OrcamentoReportViewModelFactory(repository(context), dataInicial, dataFinal);
    }
}
