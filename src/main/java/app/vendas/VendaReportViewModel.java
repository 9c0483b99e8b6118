/*
 * Loads the general sales report for a date range once, in the constructor, and keeps it in
 * report. Calling loadReport again starts a new request and returns a new LiveData without
 * replacing report.
 */
package app.vendas;

import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.mapper.VendaMapper;

public class VendaReportViewModel extends ViewModel {
    final VendaDataSource repository;
    LiveData report;

    public VendaReportViewModel(VendaDataSource repository, String dataInicio, String dataFim) {
        this.repository = repository;
        this.report = loadReport(dataInicio, dataFim);
    }

    public LiveData<VendaLoadReportGeralResponse> loadReport(String dataInicio, String dataFim) {
        // The two date strings go to VendaMapper unchanged to build the report request.
        return repository.loadVendaReportGeral(VendaMapper.toReportGeralRequest(dataInicio, dataFim));
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final VendaDataSource repository;
        String dataInicio;
        String dataFim;

        public Factory(VendaDataSource repository, String dataInicio, String dataFim) {
            this.repository = repository;
            this.dataInicio = dataInicio;
            this.dataFim = dataFim;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new VendaReportViewModel(repository, dataInicio, dataFim);
        }
    }

}
