/*
 * Drives a filtered, paged client list. Callers post LoadClienteRequest values to requests, a
 * debounce wrapper passes them on after a pause, and switchMap turns each surviving request into a
 * repository load, exposing only the latest load through clientes. The request given at
 * construction is kept and mutated on every load, so it accumulates the latest filters. delete
 * forwards removal to the repository.
 */
package app.cliente.viewmodel;

import app.upload.UploadRepository;

import android.content.Context;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.List;

import app.util.DebouncedLiveData;

public class ClienteListViewModel extends ViewModel {
    public MutableLiveData requests;
    public LiveData<Resource<List<LoadClienteResponse>>> clientes;
    private final ClienteRepository repository;
    private final UploadRepository source;
    LoadClienteRequest request;

    public ClienteListViewModel(ClienteRepository repository, UploadRepository source, LoadClienteRequest request) {
        this.repository = repository;
        this.source = source;
        this.request = request;
        requests = new MutableLiveData();
        // Seeds the stream with a copy of the starting request, built with 0 as its first
        // constructor argument, so the first load happens without the screen posting anything.
        requests.setValue(new LoadClienteRequest(0, request.getA04_ID(),
                request.getNome(), request.getDataInicial(), request.getDataFinal(),
                request.getSexo(), request.getOrderBy()));
        // The 700 is the wait handed to DebouncedLiveData. When a new request comes through,
        // switchMap drops the previous load's LiveData, so only the newest result reaches
        // clientes.
        clientes = Transformations.switchMap(new DebouncedLiveData<LoadClienteRequest>(requests, 700),
                loadClienteRequest -> mergeAndLoad(request, loadClienteRequest));
    }

    // Copies the filter and paging fields of the new request into the current one before reloading
    private LiveData<Resource<List<LoadClienteResponse>>> mergeAndLoad(LoadClienteRequest request, LoadClienteRequest newRequest) {
        request.setNome(newRequest.getNome());
        request.setDataInicial(newRequest.getDataInicial());
        request.setDataFinal(newRequest.getDataFinal());
        request.setPageCount(newRequest.getPageCount());
        request.setPageSize(newRequest.getPageSize());
        // Sexo and orderBy are not copied, so the stored request keeps the values it was built
        // with. The merged request, not newRequest, is what goes to loadClientes.
        request.setA04_ID(newRequest.getA04_ID());
        return loadClientes(request);
    }

    public static class ClienteListViewModelFactory implements ViewModelProvider.Factory {
        private final ClienteRepository repository;
        private final UploadRepository source;
        LoadClienteRequest request;
        Context context;

        public ClienteListViewModelFactory(Context context, ClienteRepository repository, UploadRepository source,
                                           LoadClienteRequest request) {
            this.context = context;
            this.repository = repository;
            this.source = source;
            this.request = request;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            return (T) new ClienteListViewModel(repository, source, request);
        }
    }

    public LiveData<Resource<List<LoadClienteResponse>>> loadClientes(LoadClienteRequest request) {
        return repository.getAllClientes(request);
    }

    public MutableLiveData<Resource<DeleteResponse>> delete(ClienteDadosA04 cliente) {
        return repository.deleteClienteById(cliente.A04_ID);
    }

}
