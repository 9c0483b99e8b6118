/*
 * Exposes one client to a detail screen. The constructor starts loading that client's report right
 * away, keyed by the client's A04_ID, and keeps the resulting LiveData, so the screen reads the
 * same stream through getReport for the ViewModel's whole lifetime. The nested factory carries the
 * constructor arguments so a ViewModelProvider can build the instance. delete forwards removal of
 * the client it is given to the repository.
 */
package app.cliente.viewmodel;

import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;
import app.upload.UploadRepository;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.response.LoadClienteReportResponse;

import app.factory.ClienteRequestFactory;

public class ClienteDetailViewModel extends ViewModel {
    final ClienteRepository repository;
    final UploadRepository source;
    LiveData report;
    public final ClienteDadosA04 cliente;

    public ClienteDetailViewModel(ClienteRepository repository, UploadRepository source, ClienteDadosA04 cliente) {
        this.repository = repository;
        this.source = source;
        this.cliente = cliente;
        // Runs once per ViewModel instance, so a screen recreated while the ViewModel is kept does
        // not send the report request again.
        report = repository.loadClienteReport(ClienteRequestFactory.createLoadClienteReportRequest(cliente.A04_ID));
    }

    public static class ClienteDetailViewModelFactory implements ViewModelProvider.Factory {
        private final ClienteRepository repository;
        private final UploadRepository source;
        private final ClienteDadosA04 cliente;

        public ClienteDetailViewModelFactory(ClienteRepository repository, UploadRepository source, ClienteDadosA04 cliente) {
            this.repository = repository;
            this.source = source;
            this.cliente = cliente;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            // Ignores aClass and always builds a ClienteDetailViewModel; the cast to T is
            // unchecked.
            return (T) new ClienteDetailViewModel(repository, source, cliente);
        }

    }

    public MutableLiveData<Resource<DeleteResponse>> delete(ClienteDadosA04 cliente){
        return repository.deleteClienteById(cliente.A04_ID);
    }

    public LiveData<LoadClienteReportResponse> getReport(){
        return report;
    }

}
