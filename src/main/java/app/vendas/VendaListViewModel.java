/*
 * Drives a filtered, paged sale list. Filter requests are posted to requestData and debounced.
 * Each surviving request copies its filter fields into the shared loadRequest before the list is
 * fetched again from the data source. Because result uses switchMap, only the LiveData of the
 * newest fetch feeds result. Delete and mark-paid calls go straight to the data source.
 */
package app.vendas;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import app.upload.UploadRepository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.model.venda.response.VendaLoadResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.List;

import app.util.DebouncedLiveData;

public class VendaListViewModel extends ViewModel {
    private final VendaDataSource repository;
    private final UploadRepository source;
    /**
     * Holds the latest filter request; setting a new VendaLoadRequest here starts a reload once
     * the debounce has passed.
     */
    public final MutableLiveData requestData;
    public LiveData<Resource<List<VendaLoadResponse>>> result;
    VendaLoadRequest loadRequest;

    public VendaListViewModel(VendaDataSource repository, UploadRepository source, VendaLoadRequest loadRequest) {
        this.repository = repository;
        this.source = source;
        this.loadRequest = loadRequest;
        requestData = new MutableLiveData();
        // Seeds requestData with a separate copy of the initial request, so the first list loads
        // without user input. The object that updateRequest mutates is never the value held in
        // requestData.
        requestData.setValue(new VendaLoadRequest(loadRequest.getPageCount(), loadRequest.getA04_ID(), loadRequest.getNome(), loadRequest.getDataInicial(), loadRequest.getDataFinal(), loadRequest.getPago(), loadRequest.getOrderBy()));

        // each request posted to requestData (debounced by 700) reloads the list
        result = Transformations.switchMap(new DebouncedLiveData(requestData, 700), requestData -> updateRequest(loadRequest, (VendaLoadRequest) requestData));
    }

    /**
     * Mutates the loadRequest captured at construction rather than building a new one, so the
     * copied fields persist across reloads. Pago and orderBy are not copied and keep their initial
     * values.
     */
    private LiveData<Resource<List<VendaLoadResponse>>> updateRequest(VendaLoadRequest loadRequest, VendaLoadRequest newRequest) {
        loadRequest.setNome(newRequest.getNome());
        loadRequest.setDataInicial(newRequest.getDataInicial());
        loadRequest.setDataFinal(newRequest.getDataFinal());
        loadRequest.setPageCount(newRequest.getPageCount());
        loadRequest.setPageSize(newRequest.getPageSize());
        loadRequest.setA04_ID(newRequest.getA04_ID());

        return loadVendas(loadRequest);
    }

    /**
     * Each call starts a new fetch and returns a new LiveData; it does not change result.
     */
    public LiveData<Resource<List<VendaLoadResponse>>> loadVendas(VendaLoadRequest loadRequest) {
        return repository.getAllVendas(loadRequest);
    }

    public MutableLiveData<Resource<DeleteResponse>> deleteVenda(VendaTattooDadosA05 vendaTattooDadosA05) {
        return repository.deleteVendaById(vendaTattooDadosA05.A05_ID);
    }

    /**
     * The id returned by markPaid is discarded and the list is not reloaded here. In
     * VendaRepository the call blocks, so it must run off the main thread.
     */
    public void markPaid(long A05_ID) {
        repository.markPaid(A05_ID);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final VendaDataSource repository;
        private final UploadRepository source;
        VendaLoadRequest loadRequest;
        Context context;

        public Factory(Context context, VendaDataSource repository, UploadRepository source, VendaLoadRequest loadRequest) {
            this.context = context;
            this.repository = repository;
            this.source = source;
            this.loadRequest = loadRequest;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The context held by the factory is not passed on; the view model gets the
            // repository, the upload source and the initial request.
            return (T) new VendaListViewModel(repository, source, loadRequest);
        }
    }

}
