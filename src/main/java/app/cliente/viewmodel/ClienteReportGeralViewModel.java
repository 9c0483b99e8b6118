/*
 * Loads an overall client report for a date range. The factory captures the repository and both
 * dates, the constructor requests the report once, and the result is kept in report.
 */
package app.cliente.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;

import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;

import app.factory.ClienteRequestFactory;

public class ClienteReportGeralViewModel extends ViewModel {
    final ClienteRepository repository;
    LiveData report;

    public ClienteReportGeralViewModel(ClienteRepository repository, String dataInicial, String dataFinal) {
        this.repository = repository;
        // report holds only this first load; calling loadReport later returns a separate LiveData
        // and leaves report unchanged.
        report = loadReport(dataInicial, dataFinal);
    }

    public static class ClienteReportGeralViewModelFactory implements ViewModelProvider.Factory {
        String dataInicial, dataFinal;
        private final ClienteRepository repository;

        public ClienteReportGeralViewModelFactory(ClienteRepository repository, String dataInicial, String dataFinal) {
            this.repository = repository;
            this.dataInicial = dataInicial;
            this.dataFinal = dataFinal;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            return (T) new ClienteReportGeralViewModel(repository, dataInicial, dataFinal);
        }

    }

    public LiveData<LoadClienteReportGeralResponse> loadReport(String dataInicial, String dataFinal) {
        // The date strings go to ClienteRequestFactory exactly as given, with no checks made here.
        return repository.loadClienteReportGeral(ClienteRequestFactory.createLoadClienteReportGeralRequest(dataInicial, dataFinal));
    }

}
