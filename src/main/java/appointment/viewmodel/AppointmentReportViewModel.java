/*
 * Loads the general appointment report for a date range once, when the view model is built, and
 * keeps the resulting LiveData in report. The nested factory supplies the repository and the start
 * and end date strings.
 */
package appointment.viewmodel;

import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import app.mapper.AgendamentoMapper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


public class AppointmentReportViewModel extends ViewModel {

    final AppointmentDataSource repository;
    LiveData report;

    public static class AppointmentReportViewModelFactory implements ViewModelProvider.Factory {
        String endDate;
        String startDate;
        private final AppointmentDataSource repository;

        public AppointmentReportViewModelFactory(AppointmentDataSource repository, String startDate, String endDate) {
            this.repository = repository;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public ViewModel create(Class aClass) {
            return new AppointmentReportViewModel(this.repository, this.startDate, this.endDate);
        }
    }

    public AppointmentReportViewModel(AppointmentDataSource repository, String startDate, String endDate) {
        this.repository = repository;
        this.report = loadReport(startDate, endDate);
    }

    /**
     * AgendamentoMapper turns the dates into a request, and each call returns a new LiveData;
     * calling this again does not replace the report field.
     */
    public LiveData<LoadAgendamentoReportGeralResponse> loadReport(String startDate, String endDate) {
        return this.repository.loadAgendamentoReportGeral(AgendamentoMapper.toReportRequest(startDate, endDate));
    }
}
