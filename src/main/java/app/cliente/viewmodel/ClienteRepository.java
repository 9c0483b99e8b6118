/*
 * Declares the client data operations the ViewModels depend on, so they work against any
 * implementation, such as the Retrofit-backed one. Lookups and reports return bare LiveData.
 * Writes and the list return LiveData wrapping Resource, so callers can see loading and error
 * states. insertClienteGetId alone returns its value directly.
 */
package app.cliente.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.cliente.request.ClienteUpdateUrlPhotoRequest;
import com.br.lanvelia.model.cliente.request.InsertClienteRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteReportGeralRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteReportRequest;
import com.br.lanvelia.model.cliente.request.LoadClienteRequest;
import com.br.lanvelia.model.cliente.response.ClienteInsertUpdateResponse;
import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteReportResponse;
import com.br.lanvelia.model.cliente.response.LoadClienteResponse;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.util.List;

public interface ClienteRepository {
    LiveData<LoadClienteResponse> getClienteById(Long id);
    LiveData<LoadClienteReportResponse> loadClienteReport(LoadClienteReportRequest request);
    LiveData<LoadClienteReportGeralResponse> loadClienteReportGeral(LoadClienteReportGeralRequest request);
    MutableLiveData<Resource<ClienteInsertUpdateResponse>> updatePhotoUrl(ClienteUpdateUrlPhotoRequest request);
    MutableLiveData<Resource<ClienteInsertUpdateResponse>> insertCliente(InsertClienteRequest insertClienteRequest);
    MutableLiveData<Resource<DeleteResponse>> deleteClienteById(Long id);
    /**
     * Unlike the other methods, this one returns a plain value, so an implementation has to finish
     * the request before returning.
     */
    Long insertClienteGetId(InsertClienteRequest insertClienteRequest);
    LiveData<Resource<List<LoadClienteResponse>>> getAllClientes(LoadClienteRequest request);
}
