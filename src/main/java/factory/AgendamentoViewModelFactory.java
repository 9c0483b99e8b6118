/*
 * Each method builds one screen's factory, handing it the agendamento repository plus that
 * screen's own arguments. Nothing is cached here. Every call asks TattooManagerApiClient for the
 * dao and AppointmentRepository.getInstance for the repository, so whether instances are shared is
 * up to getInstance. The detail factory also gets the orcamento repository, and the list factory
 * also gets the context.
 */
package factory;

import android.content.Context;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.AgendamentoApiDao;
import com.br.lanvelia.infra.remote.api.OrcamentoApiDao;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;

import app.orcamento.OrcamentoRepositoryImpl;
import appointment.viewmodel.AppointmentDataSource;
import appointment.viewmodel.AppointmentDeleteViewModel;
import appointment.viewmodel.AppointmentDetailViewModel;
import appointment.viewmodel.AppointmentListViewModel;
import appointment.viewmodel.AppointmentReportViewModel;
import appointment.viewmodel.AppointmentRepository;

/**
 * The view model factories of the agendamento screens, over the shared agendamento repository
 * (and the orcamento one for the detail).
 */
public abstract class AgendamentoViewModelFactory {

    /**
     * The single place where the agendamento dao and repository are obtained, used by all four
     * methods.
     */
    private static AppointmentDataSource repository(Context context) {
        return AppointmentRepository.getInstance(TattooManagerApiClient.getApi(AgendamentoApiDao.class, context));
    }

    /**
     * An agendamentoId of 0 is a new agendamento.
     */
    public static AppointmentDetailViewModel.AppointmentDetailViewModelFactory create(Context context, long agendamentoId) {
        return new AppointmentDetailViewModel.AppointmentDetailViewModelFactory(repository(context),
                OrcamentoRepositoryImpl.getInstance(TattooManagerApiClient.getApi(OrcamentoApiDao.class, context)), agendamentoId);
    }

    /**
     * The overload is chosen by argument type: an AgendamentoDadosA03 builds the delete factory,
     * and a long id builds the detail factory.
     */
    public static AppointmentDeleteViewModel.AppointmentDeleteViewModelFactory create(Context context, AgendamentoDadosA03 agendamento) {
        return new AppointmentDeleteViewModel.AppointmentDeleteViewModelFactory(repository(context), agendamento);
    }

    public static AppointmentListViewModel.AppointmentListViewModelFactory provideListFactory(Context context, LoadAgendamentoRequest request) {
        return new AppointmentListViewModel.AppointmentListViewModelFactory(context, repository(context), request);
    }

    /**
     * The date strings are passed on as given, and no format is checked here.
     */
    public static AppointmentReportViewModel.AppointmentReportViewModelFactory provideReportFactory(Context context, String dataInicial, String dataFinal) {
        return new AppointmentReportViewModel.AppointmentReportViewModelFactory(repository(context), dataInicial, dataFinal);
    }
}
