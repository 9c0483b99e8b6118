/*
 * Drives a paged, filtered appointment list. The constructor seeds requestTrigger with a copy of
 * the caller's request, and each value that passes the debounce is switch-mapped into a fresh
 * repository load, so appointments follows the latest accepted filter. The screen changes filters
 * or pages by setting a new request on requestTrigger. Delete and status-update calls go straight
 * to the data source without touching the list pipeline.
 */
package appointment.viewmodel;

import com.br.lanvelia.viewmodel.repository.Resource;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;

import app.util.DebouncedLiveData;


public class AppointmentListViewModel extends ViewModel {
    LoadAgendamentoRequest loadRequest;
    private final AppointmentDataSource repository;
    /**
     * Input side of the pipeline: each LoadAgendamentoRequest set here is a filter or page change
     * waiting for the debounce.
     */
    public final MutableLiveData requestTrigger;
    public LiveData<Resource> appointments;

    public static class AppointmentListViewModelFactory implements ViewModelProvider.Factory {
        Context context;
        LoadAgendamentoRequest loadRequest;
        private final AppointmentDataSource repository;

        public AppointmentListViewModelFactory(Context context, AppointmentDataSource repository, LoadAgendamentoRequest request) {
            this.context = context;
            this.repository = repository;
            this.loadRequest = request;
        }

        @Override
        public ViewModel create(Class aClass) {
            return new AppointmentListViewModel(this.repository, this.loadRequest);
        }
    }

    public AppointmentListViewModel(AppointmentDataSource repository, LoadAgendamentoRequest request) {
        this.repository = repository;
        this.loadRequest = request;

        this.requestTrigger = new MutableLiveData();
        // The copy is built from seven fields and the page size is not among them, so the seed
        // carries whatever page size that constructor sets.
        this.requestTrigger.setValue(new LoadAgendamentoRequest(
                request.getPageCount(),
                request.getA04_ID(),
                request.getNome(),
                request.getDataInicial(),
                request.getDataFinal(),
                request.getStatus(),
                request.getOrderBy()
        ));

        // Request changes are debounced by 700 ms before the list is reloaded.
        LiveData debouncedRequest = new DebouncedLiveData(
                requestTrigger,
                700
        );

        // switchMap drops the previous load's LiveData when a new request arrives, so a late
        // response for an older filter no longer reaches appointments.
        this.appointments = Transformations.switchMap(
                debouncedRequest,
                collaboratorRequest ->
                        applyRequestAndLoad(request, (LoadAgendamentoRequest) collaboratorRequest)
        );

    }

    /**
     * Copies the name, dates, page count, page size, A04_ID and status of the incoming request
     * into the original request object, then loads with it. That object is the same instance the
     * factory holds, so the change is visible there. Order-by is not copied, so the original
     * ordering stays in force.
     */
    private LiveData applyRequestAndLoad (
            LoadAgendamentoRequest request,
            LoadAgendamentoRequest collaboratorRequest
    ) {
        request.setNome(collaboratorRequest.getNome());
        request.setDataInicial(collaboratorRequest.getDataInicial());
        request.setDataFinal(collaboratorRequest.getDataFinal());
        request.setPageCount(collaboratorRequest.getPageCount());
        request.setPageSize(collaboratorRequest.getPageSize());
        request.setA04_ID(collaboratorRequest.getA04_ID());
        request.setStatus(collaboratorRequest.getStatus());

        return loadAppointments(request);
    }

    public Long deleteAppointment(AgendamentoDadosA03 a03) {
        return this.repository.deleteAgendamentoById(a03.A03_ID);
    }

    public LiveData<Resource> loadAppointments(LoadAgendamentoRequest agendamentoRequest) {
        return this.repository.getAllAgendamentos(agendamentoRequest);
    }

    public Long updateStatus(UpdateStatusAgendamentoRequest request) {
        return this.repository.updateStatus(request);
    }

}
