/*
 * Builds the factories for the venda edit, list, delete and report view models. Each factory gets
 * the venda repository, made from a VendaApiDao for the given context. Edit, list and delete also
 * get the upload repository. Edit gets the agendamento repository too. The repositories are
 * fetched through their getInstance methods on every call.
 */
package app.factory;

import android.content.Context;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.AgendamentoApiDao;
import com.br.lanvelia.infra.remote.api.UploadApiDao;
import com.br.lanvelia.infra.remote.api.VendaApiDao;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;

import app.upload.UploadRepositoryImpl;
import app.vendas.VendaDataSource;
import app.vendas.VendaDeleteViewModel;
import app.vendas.VendaEditViewModel;
import app.vendas.VendaListViewModel;
import app.vendas.VendaReportViewModel;
import app.vendas.VendaRepository;
import appointment.viewmodel.AppointmentRepository;

/**
 * The view model factories of the venda screens, over the shared venda, upload and agendamento
 * repositories.
 */
public abstract class VendaViewModelFactory {

    /**
     * Every factory below gets its venda repository through this helper, using the caller's
     * context.
     */
    private static VendaDataSource repository(Context context) {
        return VendaRepository.getInstance(TattooManagerApiClient.getApi(VendaApiDao.class, context));
    }

    /**
     * A vendaId of 0 is a new venda.
     */
    public static VendaEditViewModel.Factory create(Context context, long vendaId) {
        // Edit is the only factory that gets the agendamento repository as well as the venda and
        // upload ones.
        return new VendaEditViewModel.Factory(repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)),
                AppointmentRepository.getInstance(TattooManagerApiClient.getApi(AgendamentoApiDao.class, context)), vendaId);
    }

    public static VendaListViewModel.Factory provideListFactory(Context context, VendaLoadRequest request) {
        // The list factory also takes the context itself and the VendaLoadRequest that selects
        // which vendas to load.
        return new VendaListViewModel.Factory(context, repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), request);
    }

    public static VendaDeleteViewModel.Factory provideDeleteFactory(Context context, VendaTattooDadosA05 venda) {
        // Takes the venda to delete, along with the upload repository.
        return new VendaDeleteViewModel.Factory(repository(context),
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), venda);
    }

    public static VendaReportViewModel.Factory provideReportFactory(Context context, String dataInicial, String dataFinal) {
        // The report needs only the venda repository and the date range strings.
        return new VendaReportViewModel.Factory(repository(context), dataInicial, dataFinal);
    }
}
