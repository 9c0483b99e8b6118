/*
 * Backs an appointment detail screen: at construction it starts loading the appointment by id, and
 * afterwards it forwards budget lookups, budget status updates and appointment inserts to the two
 * repositories. Before an insert, AgendamentoMapper turns the appointment data and budget id into
 * a request. The nested factory carries both repositories and the id into the constructor.
 */
package appointment.viewmodel;

import com.br.lanvelia.model.orcamento.response.LoadOrcamentoResponse;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse;
import app.mapper.AgendamentoMapper;
import app.orcamento.OrcamentoRepository;
import app.util.AppConstants;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;


public class AppointmentDetailViewModel extends ViewModel {
    private final OrcamentoRepository budgetRepository;
    private final AppointmentDataSource repository;
    public final MutableLiveData<LoadAgendamentoResponse> appointment;

    public static class AppointmentDetailViewModelFactory implements ViewModelProvider.Factory {
        private final OrcamentoRepository budgetRepository;
        private final long appointmentId;
        private final AppointmentDataSource repository;

        public AppointmentDetailViewModelFactory(AppointmentDataSource repository, OrcamentoRepository budgetRepository, long id) {
            this.appointmentId = id;
            this.repository = repository;
            this.budgetRepository = budgetRepository;
        }

        @Override
        public ViewModel create(Class ignore) {
            return new AppointmentDetailViewModel(this.repository, this.budgetRepository, this.appointmentId);
        }
    }

    public AppointmentDetailViewModel(AppointmentDataSource repository, OrcamentoRepository budgetRepository, long id) {
        MutableLiveData liveData;
        this.repository = repository;
        this.budgetRepository = budgetRepository;
        // Only positive ids start a load. For an id of zero or below, appointment stays null, so
        // observers must check it before subscribing.
        if (id > 0) {
            liveData = repository.getAgendamentoById(Long.valueOf(id));
        } else {
            liveData = null;
        }
        this.appointment = liveData;
    }

    public LiveData<LoadOrcamentoResponse> loadBudget(Long budgetId) {
        return this.budgetRepository.getOrcamentoById(budgetId);
    }

    /**
     * Blocks until the data source returns the new appointment id. With AppointmentRepository that
     * wait includes a network round trip, so call this off the main thread.
     */
    public Long insertAppointment(AgendamentoDadosA03 a03, Long orcamentoId) {
        return this.repository.insertAppointment(AgendamentoMapper.toInsertRequest(a03, orcamentoId));
    }

    /**
     * Non-blocking form of the insert: the returned LiveData later holds a Resource carrying the
     * insert result.
     */
    public MutableLiveData insertAppointmentLive(AgendamentoDadosA03 a03, Long orcamentoId) {
        return this.repository.insertAppointmentLive(AgendamentoMapper.toInsertRequest(a03, orcamentoId));
    }

    /**
     * Sends AppConstants.STATUS_SCHEDULED as the budget's new status. No result is returned.
     */
    public void updateBudgetStatus(Long budgetId) {
        this.budgetRepository.updateStatus(new UpdateStatusOrcamentoRequest(budgetId, AppConstants.STATUS_SCHEDULED));
    }
}
