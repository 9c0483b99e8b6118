/*
 * Loads the general orcamento report for a period. The factory stores start and end strings. The
 * view model's constructor builds a report request from them through RequestFactory and keeps the
 * repository's LiveData in report.
 */
package app.orcamento;

import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import request.RequestFactory;

public class OrcamentoReportViewModel extends ViewModel {
   final OrcamentoRepository repository;
   LiveData report;

   public OrcamentoReportViewModel(OrcamentoRepository repository, String periodStart, String periodEnd) {
      this.repository = repository;
      // With OrcamentoRepositoryImpl the call is enqueued right here, before any observer
      // attaches.
      this.report = this.loadReport(periodStart, periodEnd);
   }

   /**
    * Each call sends a new request and returns a new LiveData; it does not replace report.
    */
   public LiveData<LoadOrcamentoReportGeralResponse> loadReport(String periodStart, String periodEnd) {
      return this.repository.loadOrcamentoReportGeral(RequestFactory.createReportRequest(periodStart, periodEnd));
   }

   public static class OrcamentoReportViewModelFactory implements ViewModelProvider.Factory {
      private final OrcamentoRepository repository;
      String periodStart;
      String periodEnd;

      public OrcamentoReportViewModelFactory(OrcamentoRepository repository, String periodStart, String periodEnd) {
         this.repository = repository;
         this.periodStart = periodStart;
         this.periodEnd = periodEnd;
      }

      @Override
      public ViewModel create(Class modelClass) {
         return new OrcamentoReportViewModel(this.repository, this.periodStart, this.periodEnd);
      }
   }
}
