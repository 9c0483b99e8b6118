/*
 * Drives a paged, filtered orcamento list. Each request set on results passes through a
 * DebouncedLiveData built with 700. switchMap then merges it into the stored filter object and
 * sends that filter to the repository, so orcamentos reflects the Resource of the latest load. The
 * constructor seeds results with a copy of the incoming filter, so the first load starts once
 * orcamentos is observed. Delete and status update calls go straight to the repository.
 */
package app.orcamento;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;
import app.upload.UploadRepository;
import app.util.DebouncedLiveData;

import android.content.Context;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.orcamento.request.LoadOrcamentoRequest;
import com.br.lanvelia.model.orcamento.request.UpdateStatusOrcamentoRequest;

public class OrcamentoListViewModel extends ViewModel {
   private final OrcamentoRepository repository;
   private final UploadRepository uploadRepository;
   /**
    * Input side of the pipeline: setting a LoadOrcamentoRequest here queues a new list load.
    */
   public final MutableLiveData results;
   /**
    * Shared and mutable: mergeFilter writes into this same object on each load, and the factory
    * holds the same reference, so both see the changes.
    */
   LoadOrcamentoRequest filter;
   public LiveData<Resource> orcamentos;

   public OrcamentoListViewModel(OrcamentoRepository repository, UploadRepository uploadRepository, LoadOrcamentoRequest filter) {
      this.repository = repository;
      this.uploadRepository = uploadRepository;
      this.filter = filter;
      this.results = new MutableLiveData();
      MutableLiveData trigger = this.results;
      // Seeds a separate copy rather than the filter itself; pageSize is not among the values
      // passed to this constructor.
      LoadOrcamentoRequest initial = new LoadOrcamentoRequest(filter.getPageCount(), filter.getA04_ID(), filter.getNome(),
            filter.getDataInicial(), filter.getDataFinal(), filter.getStatus(), filter.getOrderBy());
      // setValue must run on the main thread, so the view model has to be created there.
      trigger.setValue(initial);
      // The lambda captures the constructor's filter parameter, not the field, so reassigning
      // this.filter later does not change which object gets merged.
      this.orcamentos = Transformations.switchMap(new DebouncedLiveData(this.results, 700),
            request -> this.mergeFilter(filter, (LoadOrcamentoRequest) request));
   }

   /**
    * Copies nome, both dates, page number, page size and A04_ID onto current, then loads with
    * current. Status and orderBy keep their stored values. Example: a request for page 2 with nome
    * set loads page 2 for that name, using the stored status and orderBy.
    */
   private LiveData mergeFilter(LoadOrcamentoRequest current, LoadOrcamentoRequest changes) {
      current.setNome(changes.getNome());
      current.setDataInicial(changes.getDataInicial());
      current.setDataFinal(changes.getDataFinal());
      current.setPageCount(changes.getPageCount());
      current.setPageSize(changes.getPageSize());
      current.setA04_ID(changes.getA04_ID());
      return this.loadOrcamentos(current);
   }

   /**
    * The id comes from item.A02_ID, and the outcome arrives later through LiveData.
    */
   public MutableLiveData<Resource<DeleteResponse>> deleteOrcamento(OrcamentoDadosA02 item) {
      return this.repository.deleteOrcamentoById(item.A02_ID);
   }

   public LiveData<Resource> loadOrcamentos(LoadOrcamentoRequest request) {
      return this.repository.getAllOrcamentos(request);
   }

   /**
    * With OrcamentoRepositoryImpl this blocks on call.execute, so run it off the main thread.
    */
   public Long updateStatus(UpdateStatusOrcamentoRequest request) {
      return this.repository.updateStatus(request);
   }

   public static class OrcamentoListViewModelFactory implements ViewModelProvider.Factory {
      Context context;
      private final OrcamentoRepository repository;
      private final UploadRepository uploadRepository;
      LoadOrcamentoRequest filter;

      public OrcamentoListViewModelFactory(Context context, OrcamentoRepository repository, UploadRepository uploadRepository, LoadOrcamentoRequest filter) {
         this.context = context;
         this.repository = repository;
         this.uploadRepository = uploadRepository;
         this.filter = filter;
      }

      @Override
      public ViewModel create(Class modelClass) {
         return new OrcamentoListViewModel(this.repository, this.uploadRepository, this.filter);
      }
   }
}
