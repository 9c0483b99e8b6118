/*
 * Holds one appointment for a delete screen and forwards deletion to the data source. The nested
 * factory passes the repository and appointment it was given into the constructor, because this
 * ViewModel needs constructor arguments.
 */
package appointment.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;


public class AppointmentDeleteViewModel extends ViewModel {
    private final AppointmentDataSource repository;
    public final AgendamentoDadosA03 appointment;

    public AppointmentDeleteViewModel(AppointmentDataSource repository, AgendamentoDadosA03 a03) {
        this.repository = repository;
        this.appointment = a03;
    }

    /**
     * Deletes by the A03_ID of the argument, not of the stored appointment field, and returns what
     * the data source returns: for AppointmentRepository, the id from the response body.
     */
    public Long deleteAppointment(AgendamentoDadosA03 a03) {
        return this.repository.deleteAgendamentoById(a03.A03_ID);
    }

    public static class AppointmentDeleteViewModelFactory implements ViewModelProvider.Factory {
        private final AgendamentoDadosA03 appointment;
        private final AppointmentDataSource repository;

        public AppointmentDeleteViewModelFactory(AppointmentDataSource repository, AgendamentoDadosA03 a03) {
            this.repository = repository;
            this.appointment = a03;
        }

        @Override
        public ViewModel create(Class ignore) {
            return new AppointmentDeleteViewModel(this.repository, this.appointment);
        }
    }
}
