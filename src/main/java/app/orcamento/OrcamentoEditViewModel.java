/*
 * Backs editing of one orcamento. The factory passes a repository and an id into the view model,
 * which loads that record as LiveData only when the id is positive. It offers save, blocking
 * insert and photo URL update calls, which build requests and hand them to the repository.
 */
package app.orcamento;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.viewmodel.repository.Resource;

import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.OrcamentoUpdateUrlPhotoRequest;

import request.RequestFactory;

public class OrcamentoEditViewModel extends ViewModel {
   private final OrcamentoRepository repository;
   public final LiveData orcamento;

   public OrcamentoEditViewModel(OrcamentoRepository repository, long orcamentoId) {
      this.repository = repository;
      LiveData loaded;
      // Zero or a negative id means no record to load, so orcamento stays null and callers must
      // null-check it before observing.
      if (orcamentoId > 0L) {
         loaded = repository.getOrcamentoById(orcamentoId);
      } else {
         loaded = null;
      }

      this.orcamento = loaded;
   }

   /**
    * Builds the same request as insertOrcamento, but the outcome arrives later as a Resource
    * through the returned LiveData.
    */
   public MutableLiveData saveOrcamento(OrcamentoDadosA02 item, Long clienteId, String photoUrl) {
      return this.repository.saveOrcamento(RequestFactory.createInsertRequest(item, clienteId, photoUrl));
   }

   /**
    * Returns the new id synchronously. With OrcamentoRepositoryImpl this runs call.execute on the
    * calling thread, so call it off the main thread.
    */
   public Long insertOrcamento(OrcamentoDadosA02 item, long clienteId, String photoUrl) {
      return this.repository.insertOrcamento(RequestFactory.createInsertRequest(item, clienteId, photoUrl));
   }

   public MutableLiveData<Resource> updatePhotoUrl(Long id, String url) {
      return this.repository.updatePhotoUrl(new OrcamentoUpdateUrlPhotoRequest(id, url));
   }

   public static class OrcamentoEditViewModelFactory implements ViewModelProvider.Factory {
      private final long orcamentoId;
      private final OrcamentoRepository repository;

      public OrcamentoEditViewModelFactory(OrcamentoRepository repository, long orcamentoId) {
         this.orcamentoId = orcamentoId;
         this.repository = repository;
      }

      @Override
      public ViewModel create(Class modelClass) {
         return new OrcamentoEditViewModel(this.repository, this.orcamentoId);
      }
   }
}
