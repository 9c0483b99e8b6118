/*
 * Implements ClienteRepository over the ClienteApiDao Retrofit interface. The lookup and report
 * methods enqueue the call and return an empty MutableLiveData; the callback later fills it with
 * the response body, or hands it to ApiException on an error status or a network failure. The
 * write and list methods pass the call through the inherited safeApiCall, observe the Resource
 * stream it returns, and copy each Success, Error or Loading into a fresh result LiveData via a
 * post helper. insertClienteGetId instead executes synchronously. A shared instance comes from
 * getInstance.
 */
package app.cliente.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.infra.remote.api.ClienteApiDao;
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
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiException;

public class ClienteRepositoryImpl extends BaseRepository implements ClienteRepository {
    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile ClienteRepositoryImpl instance;
    private final ClienteApiDao api;

    public ClienteRepositoryImpl(ClienteApiDao api) {
        this.api = api;
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from creating two instances. Only the
     * dao from the first creating call is used; later calls return that instance whatever dao they
     * pass.
     */
    public static ClienteRepositoryImpl getInstance(ClienteApiDao dao) {
        if (instance == null) {
            synchronized (ClienteRepositoryImpl.class) {
                if (instance == null) {
                    instance = new ClienteRepositoryImpl(dao);
                }
            }
        }
        return instance;
    }

    /**
     * Rewraps Success as a new Success carrying the same data, and passes Error and Loading
     * through unchanged. Anything else, including null, leaves result untouched. Because it uses
     * setValue, this must run on the main thread.
     */
    private static void postDeleteResult(MutableLiveData<Resource<DeleteResponse>> result, Resource<DeleteResponse> resource) {
        if (resource instanceof Resource.Success) {
            DeleteResponse data = (DeleteResponse) ((Resource.Success) resource).getData();
            result.setValue(new Resource.Success(data));
        } else if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
        }
    }

    /**
     * Same mapping as postDeleteResult, applied to the client list.
     */
    private static void postListResult(MutableLiveData<Resource<List<LoadClienteResponse>>> result, Resource<List<LoadClienteResponse>> resource) {
        if (resource instanceof Resource.Success) {
            List<LoadClienteResponse> data = (List<LoadClienteResponse>) ((Resource.Success) resource).getData();
            result.setValue(new Resource.Success(data));
        } else if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
        }
    }

    /**
     * Same mapping for insert results; postUpdateResult below repeats it for photo updates.
     */
    private static void postInsertResult(MutableLiveData<Resource<ClienteInsertUpdateResponse>> result, Resource<ClienteInsertUpdateResponse> resource) {
        if (resource instanceof Resource.Success) {
            ClienteInsertUpdateResponse data = (ClienteInsertUpdateResponse) ((Resource.Success) resource).getData();
            result.setValue(new Resource.Success(data));
        } else if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
        }
    }

    private static void postUpdateResult(MutableLiveData<Resource<ClienteInsertUpdateResponse>> result, Resource<ClienteInsertUpdateResponse> resource) {
        if (resource instanceof Resource.Success) {
            ClienteInsertUpdateResponse data = (ClienteInsertUpdateResponse) ((Resource.Success) resource).getData();
            result.setValue(new Resource.Success(data));
        } else if (resource instanceof Resource.Error || resource instanceof Resource.Loading) {
            result.setValue(resource);
        }
    }

    @Override
    public MutableLiveData<LoadClienteResponse> getClienteById(Long id) {
        // Returned before the request completes, so observers first see no value and then a single
        // update once the callback runs.
        MutableLiveData<LoadClienteResponse> liveData = new MutableLiveData<LoadClienteResponse>();
        api.getClienteById(id).enqueue(new Callback<LoadClienteResponse>() {
            @Override
            public void onResponse(Call<LoadClienteResponse> call, Response<LoadClienteResponse> response) {
                if (!response.isSuccessful()) {
                    // For a non-2xx status nothing is set here; the response, the LiveData and its
                    // current value are handed to ApiException.throwResponseError instead.
                    ApiException.throwResponseError(response, liveData, liveData.getValue());
                } else {
                    // A successful response with no body sets null, which observers receive like
                    // any other value.
                    liveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<LoadClienteResponse> call, Throwable t) {
                // onFailure covers transport errors such as a lost connection or a timeout; the
                // method name goes along as a label.
                ApiException.handleNetworkFailure(t, liveData, liveData.getValue(), "getClienteById");
            }
        });
        return liveData;
    }

    @Override
    public MutableLiveData<LoadClienteReportResponse> loadClienteReport(LoadClienteReportRequest request) {
        // Same enqueue pattern as getClienteById, applied to a single client's report.
        MutableLiveData<LoadClienteReportResponse> liveData = new MutableLiveData<LoadClienteReportResponse>();
        api.loadClienteReport(request).enqueue(new Callback<LoadClienteReportResponse>() {
            @Override
            public void onResponse(Call<LoadClienteReportResponse> call, Response<LoadClienteReportResponse> response) {
                if (!response.isSuccessful()) {
                    ApiException.throwResponseError(response, liveData, liveData.getValue());
                } else {
                    liveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<LoadClienteReportResponse> call, Throwable t) {
                ApiException.handleNetworkFailure(t, liveData, liveData.getValue(), "loadClienteReport");
            }
        });
        return liveData;
    }

    @Override
    public MutableLiveData<LoadClienteReportGeralResponse> loadClienteReportGeral(LoadClienteReportGeralRequest request) {
        // Same enqueue pattern, applied to the overall report.
        MutableLiveData<LoadClienteReportGeralResponse> liveData = new MutableLiveData<LoadClienteReportGeralResponse>();
        api.loadClienteReportGeral(request).enqueue(new Callback<LoadClienteReportGeralResponse>() {
            @Override
            public void onResponse(Call<LoadClienteReportGeralResponse> call, Response<LoadClienteReportGeralResponse> response) {
                if (!response.isSuccessful()) {
                    ApiException.throwResponseError(response, liveData, liveData.getValue());
                } else {
                    liveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<LoadClienteReportGeralResponse> call, Throwable t) {
                ApiException.handleNetworkFailure(t, liveData, liveData.getValue(), "loadClienteReportGeral");
            }
        });
        return liveData;
    }

    @Override
    public MutableLiveData<Resource<ClienteInsertUpdateResponse>> updatePhotoUrl(ClienteUpdateUrlPhotoRequest request) {
        MutableLiveData<Resource<ClienteInsertUpdateResponse>> result = new MutableLiveData<>();
        // safeApiCall turns the Retrofit call into a LiveData of Resource. observeForever listens
        // without a LifecycleOwner, so each emission is copied into result even before any screen
        // observes it.
        LiveData<Resource<ClienteInsertUpdateResponse>> source = safeApiCall(api.updateUrlPhoto(request));
        source.observeForever(resource -> {
            postUpdateResult(result, resource);
        });
        return result;
    }

    @Override
    public MutableLiveData<Resource<ClienteInsertUpdateResponse>> insertCliente(InsertClienteRequest insertClienteRequest) {
        MutableLiveData<Resource<ClienteInsertUpdateResponse>> result = new MutableLiveData<Resource<ClienteInsertUpdateResponse>>();
        LiveData<Resource<ClienteInsertUpdateResponse>> source = safeApiCall(api.insert(insertClienteRequest));
        source.observeForever(resource -> {
            postInsertResult(result, resource);
        });
        return result;
    }

    @Override
    public MutableLiveData<Resource<DeleteResponse>> deleteClienteById(Long id) {
        MutableLiveData<Resource<DeleteResponse>> result = new MutableLiveData<Resource<DeleteResponse>>();
        // Same bridge as updatePhotoUrl, here for deletion; result stays empty until the LiveData
        // from safeApiCall emits.
        LiveData<Resource<DeleteResponse>> source = safeApiCall(api.deleteClienteById(id));
        source.observeForever(resource -> {
            postDeleteResult(result, resource);
        });
        return result;
    }

    @Override
    public Long insertClienteGetId(InsertClienteRequest insertClienteRequest) {
        // Call.execute blocks the calling thread until the server answers, so this must not be
        // called on the main thread, where Android forbids network access.
        Call<ClienteInsertUpdateResponse> call = api.insert(insertClienteRequest);
        try {
            Response<ClienteInsertUpdateResponse> response = call.execute();
            // A non-2xx status and a missing body are both handed to ApiException before the id is
            // read from the body.
            if (!response.isSuccessful()) ApiException.throwErrorResponse(response);
            if (response.body() == null) ApiException.throwEmptyResponse();
            return response.body().A04_ID();
        } catch (IOException ioException) {
            ApiException.rethrowNetworkError(ioException);
        }
        // Reached only when the catch path completes without throwing.
        return null;
    }

    @Override
    public MutableLiveData<Resource<List<LoadClienteResponse>>> getAllClientes(LoadClienteRequest request) {
        MutableLiveData<Resource<List<LoadClienteResponse>>> result = new MutableLiveData<Resource<List<LoadClienteResponse>>>();
        // Same bridge, applied to the list. Each request produces a new result LiveData, which the
        // switchMap in ClienteListViewModel swaps in.
        LiveData<Resource<List<LoadClienteResponse>>> source = safeApiCall(api.getAllClientes(request));
        source.observeForever(resource -> {
            postListResult(result, resource);
        });
        return result;
    }
}
