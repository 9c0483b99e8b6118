/*
 * Implements the sale data source over a Retrofit API and exposes one shared instance through
 * getInstance. getVendaById and loadVendaReportGeral enqueue their calls, set the body into a
 * fresh LiveData on success, and pass failures to ApiException. List, delete, insert and photo
 * updates wrap the call with the base class's safeApiCall and relay each Resource into a fresh
 * MutableLiveData. InsertVendaNow and markPaid instead execute the call on the calling thread and
 * return the sale id directly.
 */
package app.vendas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.infra.remote.api.VendaApiDao;
import com.br.lanvelia.model.cliente.response.DeleteResponse;
import com.br.lanvelia.model.venda.request.VendaInsertUpdateRequest;
import com.br.lanvelia.model.venda.request.VendaLoadReportGeralRequest;
import com.br.lanvelia.model.venda.request.VendaLoadRequest;
import com.br.lanvelia.model.venda.request.VendaUpdatePago;
import com.br.lanvelia.model.venda.request.VendaUpdateUrlPhotoRequest;
import com.br.lanvelia.model.venda.response.VendaInsertUpdateResponse;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse;
import com.br.lanvelia.model.venda.response.VendaLoadResponse;
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiException;

public class VendaRepository extends BaseRepository implements VendaDataSource {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built repository to
     * other threads.
     */
    private static volatile VendaRepository instance;
    private final VendaApiDao api;

    public VendaRepository(VendaApiDao api) {
        this.api = api;
    }

    /**
     * Only the api from the first call is kept; later calls return the same instance whatever api
     * they pass. The public constructor can still create separate instances.
     */
    public static VendaRepository getInstance(VendaApiDao api) {
        if (instance == null) {
            synchronized (VendaRepository.class) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // repository.
                if (instance == null) {
                    instance = new VendaRepository(api);
                }
            }
        }
        return instance;
    }

    @Override
    public MutableLiveData<VendaLoadResponse> getVendaById(Long id) {
        final MutableLiveData<VendaLoadResponse> liveData = new MutableLiveData<>();

        api.getVendaById(id).enqueue(new Callback<VendaLoadResponse>() {
            @Override
            public void onResponse(Call<VendaLoadResponse> call, Response<VendaLoadResponse> response) {
                if (response.isSuccessful()) {
                    // Retrofit on Android runs enqueue callbacks on the main thread, where
                    // setValue is allowed.
                    liveData.setValue(response.body());
                } else {
                    // A non-2xx response goes to ApiException with the LiveData and its current
                    // value. That value is still null here, because the LiveData is fresh and this
                    // callback runs once.
                    ApiException.throwResponseError(response, liveData, liveData.getValue());
                }
            }

            @Override
            public void onFailure(Call<VendaLoadResponse> call, Throwable t) {
                // Network or conversion failures go to ApiException together with a tag naming the
                // operation.
                ApiException.handleNetworkFailure(t, liveData, liveData.getValue(), "getVendaById");
            }
        });

        return liveData;
    }

    @Override
    public MutableLiveData<VendaLoadReportGeralResponse> loadVendaReportGeral(VendaLoadReportGeralRequest req) {
        final MutableLiveData<VendaLoadReportGeralResponse> liveData = new MutableLiveData<>();

        api.loadVendaReportGeral(req).enqueue(new Callback<VendaLoadReportGeralResponse>() {
            @Override
            public void onResponse(Call<VendaLoadReportGeralResponse> call, Response<VendaLoadReportGeralResponse> response) {
                if (response.isSuccessful()) {
                    liveData.setValue(response.body());
                } else {
                    ApiException.throwResponseError(response, liveData, liveData.getValue());
                }
            }

            @Override
            public void onFailure(Call<VendaLoadReportGeralResponse> call, Throwable t) {
                ApiException.handleNetworkFailure(t, liveData, liveData.getValue(), "getAllVendas");
            }
        });

        return liveData;
    }

    @Override
    public MutableLiveData<Resource<List<VendaLoadResponse>>> getAllVendas(VendaLoadRequest loadRequest) {
        final MutableLiveData<Resource<List<VendaLoadResponse>>> liveData = new MutableLiveData<>();

        // safeApiCall turns the Call into LiveData of Resource states. ObserveForever needs no
        // lifecycle owner, so states are relayed even before any screen observes, and the observer
        // is never removed here.
        LiveData<Resource<List<VendaLoadResponse>>> apiCall = safeApiCall(api.getAllVendas(loadRequest));
        apiCall.observeForever(result -> postListResult(liveData, result));

        return liveData;
    }

    @Override
    public MutableLiveData<Resource<DeleteResponse>> deleteVendaById(Long id) {
        final MutableLiveData<Resource<DeleteResponse>> liveData = new MutableLiveData<>();

        LiveData<Resource<DeleteResponse>> apiCall = safeApiCall(api.deleteVendaById(id));
        apiCall.observeForever(result -> postDeleteResult(liveData, result));

        return liveData;
    }

    @Override
    public MutableLiveData<Resource<VendaInsertUpdateResponse>> insertVenda(VendaInsertUpdateRequest request) {
        final MutableLiveData<Resource<VendaInsertUpdateResponse>> liveData = new MutableLiveData<>();

        LiveData<Resource<VendaInsertUpdateResponse>> apiCall = safeApiCall(api.insert(request));
        apiCall.observeForever(result -> postInsertResult(liveData, result));

        return liveData;
    }

    @Override
    public Long insertVendaNow(VendaInsertUpdateRequest request) {
        // Stays null unless a successful response with a body supplies the id.
        Long vendaId = null;
        Call<VendaInsertUpdateResponse> call = api.insert(request);

        try {
            // Execute() runs the request on the calling thread; Android rejects network access on
            // the main thread.
            Response<VendaInsertUpdateResponse> response = call.execute();
            if (!response.isSuccessful()) {
                // Non-success responses are handed to ApiException before the body is read.
                ApiException.throwErrorResponse(response);
            }

            if (response.body() == null) {
                // A successful response with no body is handed to ApiException before the id is
                // read.
                ApiException.throwEmptyResponse();
            }

            // The server's response supplies the id of the stored sale.
            vendaId = response.body().A05_ID();
        } catch (IOException e) {
            // I/O failures from execute() are handed to ApiException.rethrowNetworkError.
            ApiException.rethrowNetworkError(e);
        }
        return vendaId;
    }

    @Override
    public Long markPaid(long vendaId) {
        // Sends the sale id with the paid flag 1; the response is handled like insertVendaNow, and
        // the id from its body is returned.
        Call<VendaInsertUpdateResponse> call = api.updatePago(new VendaUpdatePago(vendaId, 1));

        Long newVendaId = null;
        try {
            Response<VendaInsertUpdateResponse> response = call.execute();
            if (!response.isSuccessful()) {
                ApiException.throwErrorResponse(response);
            }

            if (response.body() == null) {
                ApiException.throwEmptyResponse();
            }

            newVendaId = response.body().A05_ID();
        } catch (IOException e) {
            ApiException.rethrowNetworkError(e);
        }
        return newVendaId;
    }

    @Override
    public MutableLiveData<Resource<VendaInsertUpdateResponse>> updateUrlPhoto(VendaUpdateUrlPhotoRequest request) {
        final MutableLiveData<Resource<VendaInsertUpdateResponse>> liveData = new MutableLiveData<>();

        LiveData<Resource<VendaInsertUpdateResponse>> apiCall = safeApiCall(api.updateUrlPhoto(request));
        apiCall.observeForever(result -> postUrlPhotoResult(liveData, result));

        return liveData;
    }

    /**
     * Success is rewrapped as a new Success with the same data, Error and Loading are forwarded as
     * they are, and any other Resource subtype is dropped. So observers never see anything but
     * these three states.
     */
    private static void postListResult(MutableLiveData<Resource<List<VendaLoadResponse>>> liveData, Resource<List<VendaLoadResponse>> result) {
        if (result instanceof Resource.Success) {
            List<VendaLoadResponse> data = ((Resource.Success<List<VendaLoadResponse>>) result).getData();
            liveData.setValue(new Resource.Success<>(data));
        } else if (result instanceof Resource.Error || result instanceof Resource.Loading) {
            liveData.setValue(result);
        }
    }

    /**
     * Same relay as postListResult, for delete results.
     */
    private static void postDeleteResult(MutableLiveData<Resource<DeleteResponse>> liveData, Resource<DeleteResponse> result) {
        if (result instanceof Resource.Success) {
            DeleteResponse data = ((Resource.Success<DeleteResponse>) result).getData();
            liveData.setValue(new Resource.Success<>(data));
        } else if (result instanceof Resource.Error || result instanceof Resource.Loading) {
            liveData.setValue(result);
        }
    }

    /**
     * Same relay as postListResult, for insert results.
     */
    private static void postInsertResult(MutableLiveData<Resource<VendaInsertUpdateResponse>> liveData, Resource<VendaInsertUpdateResponse> result) {
        if (result instanceof Resource.Success) {
            VendaInsertUpdateResponse data = ((Resource.Success<VendaInsertUpdateResponse>) result).getData();
            liveData.setValue(new Resource.Success<>(data));
        } else if (result instanceof Resource.Error || result instanceof Resource.Loading) {
            liveData.setValue(result);
        }
    }

    /**
     * Same relay as postListResult, for photo URL updates.
     */
    private static void postUrlPhotoResult(MutableLiveData<Resource<VendaInsertUpdateResponse>> liveData, Resource<VendaInsertUpdateResponse> result) {
        if (result instanceof Resource.Success) {
            VendaInsertUpdateResponse data = ((Resource.Success<VendaInsertUpdateResponse>) result).getData();
            liveData.setValue(new Resource.Success<>(data));
        } else if (result instanceof Resource.Error || result instanceof Resource.Loading) {
            liveData.setValue(result);
        }
    }
}
