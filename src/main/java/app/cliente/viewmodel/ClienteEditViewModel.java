/*
 * Backs a create-or-edit client screen. Given a positive id, it starts fetching that client;
 * otherwise there is nothing to load. Its three write methods build requests and hand them to the
 * repository, and a nested factory supplies the repository and id through ViewModelProvider.
 */
package app.cliente.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.cliente.request.ClienteUpdateUrlPhotoRequest;
import com.br.lanvelia.model.cliente.response.ClienteInsertUpdateResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import app.factory.ClienteRequestFactory;

public class ClienteEditViewModel extends ViewModel {
    public final LiveData<LoadClienteResponse> clienteById;
    private final ClienteRepository repository;

    public ClienteEditViewModel(ClienteRepository repository, long clienteId) {
        this.repository = repository;
        // An id of 0 or below leaves clienteById null, so observers must check for null before
        // subscribing; for example, id 0 skips the fetch entirely.
        clienteById = clienteId > 0 ? repository.getClienteById(clienteId) : null;
    }

    public static class ClienteEditViewModelFactory implements ViewModelProvider.Factory {
        private final ClienteRepository repository;
        private final long clienteId;


        public ClienteEditViewModelFactory(ClienteRepository repository, long clienteId) {
            this.repository = repository;
            this.clienteId = clienteId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            return (T) new ClienteEditViewModel(repository, clienteId);
        }

    }

    /**
     * Returns the new id directly rather than through LiveData; with ClienteRepositoryImpl the
     * request runs synchronously, so this call blocks the calling thread until the server answers.
     */
    public Long insertClienteGetId(ClienteDadosA04 cliente, String photoUrl) {
        return repository.insertClienteGetId(ClienteRequestFactory.createInsertClienteRequest(cliente, photoUrl));
    }

    public MutableLiveData<Resource<ClienteInsertUpdateResponse>> insertCliente(ClienteDadosA04 cliente, String photoUrl){
        return repository.insertCliente(ClienteRequestFactory.createInsertClienteRequest(cliente, photoUrl));
    }

    public MutableLiveData<Resource<ClienteInsertUpdateResponse>> updatePhotoUrl(Long clienteId, String photoUrl){
        return repository.updatePhotoUrl(new ClienteUpdateUrlPhotoRequest(clienteId, photoUrl));
    }

}
