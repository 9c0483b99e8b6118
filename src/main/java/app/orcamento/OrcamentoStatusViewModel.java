/*
 * Holds one orcamento for a status screen and forwards delete and status update calls to the
 * repository. The factory passes the repository, the upload repository and the orcamento through
 * unchanged.
 */
package app.orcamento;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;
import app.upload.UploadRepository;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;

public class OrcamentoStatusViewModel extends ViewModel {
   final OrcamentoRepository repository;
   final UploadRepository uploadRepository;
   /**
    * The item the view model was created with. deleteOrcamento takes its own item argument instead
    * of reading this field.
    */
   public final OrcamentoDadosA02 orcamento;

   public OrcamentoStatusViewModel(OrcamentoRepository repository, UploadRepository uploadRepository, OrcamentoDadosA02 orcamento) {
      this.repository = repository;
      this.uploadRepository = uploadRepository;
      this.orcamento = orcamento;
   }

   /**
    * The id comes from item.A02_ID, and the outcome arrives later through LiveData.
    */
   public MutableLiveData<Resource<DeleteResponse>> deleteOrcamento(OrcamentoDadosA02 item) {
      return this.repository.deleteOrcamentoById(item.A02_ID);
   }

   /**
    * With OrcamentoRepositoryImpl this blocks on call.execute, so call it off the main thread; it
    * returns A02_ID from the response.
    */
   public Long updateStatus(UpdateStatusOrcamentoRequest request) {
      return this.repository.updateStatus(request);
   }

   public static class OrcamentoStatusViewModelFactory implements ViewModelProvider.Factory {
      private final OrcamentoRepository repository;
      private final OrcamentoDadosA02 orcamento;
      private final UploadRepository uploadRepository;

      public OrcamentoStatusViewModelFactory(OrcamentoRepository repository, UploadRepository uploadRepository, OrcamentoDadosA02 orcamento) {
         this.repository = repository;
         this.uploadRepository = uploadRepository;
         this.orcamento = orcamento;
      }

      @Override
      public ViewModel create(Class modelClass) {
         return new OrcamentoStatusViewModel(this.repository, this.uploadRepository, this.orcamento);
      }
   }
}
