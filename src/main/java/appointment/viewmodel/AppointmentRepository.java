/*
 * Talks to the remote appointment API through AgendamentoApiDao in three styles. Blocking Retrofit
 * execute calls return an appointment id. Enqueued calls fill a MutableLiveData from their
 * callback. Calls wrapped by safeApiCall from BaseRepository have their Resource stream relayed
 * into a new MutableLiveData. Failures go to ApiException helpers, which for the enqueued calls
 * also receive the LiveData to update, and getInstance gives one shared instance.
 */
package appointment.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiException;

import com.br.lanvelia.infra.remote.api.AgendamentoApiDao;
import com.br.lanvelia.model.agendamento.request.InsertAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoReportGeralRequest;
import com.br.lanvelia.model.agendamento.request.LoadAgendamentoRequest;
import com.br.lanvelia.model.agendamento.request.UpdateStatusAgendamentoRequest;
import com.br.lanvelia.model.agendamento.response.IdAgendamentoResponse;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse;
import com.br.lanvelia.model.agendamento.response.LoadAgendamentoResponse;
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentRepository extends BaseRepository implements AppointmentDataSource {
    private final AgendamentoApiDao api;
    /**
     * volatile so that a thread reading instance outside the lock sees a fully constructed
     * repository under double-checked locking.
     */
    private static volatile AppointmentRepository instance;

    public AppointmentRepository(AgendamentoApiDao api) {
        this.api = api;
    }

    /**
     * Only the call that creates the instance uses its api argument; later calls return that
     * instance and ignore theirs.
     */
    public static AppointmentRepository getInstance(AgendamentoApiDao api) {
        if (instance == null) {
            synchronized (AppointmentRepository.class) {
                if (instance == null) {
                    instance = new AppointmentRepository(api);
                }
            }
        }
        return instance;
    }

    /**
     * Success is rewrapped with its data cast to List, Error and Loading pass through unchanged,
     * and any other Resource subtype is dropped. setValue must run on the main thread, so the
     * source has to emit there.
     */
    private static void postListResult(MutableLiveData liveData, Resource source) {
        if (source instanceof Resource.Success) {
            List data = (List) source.getData();
            liveData.setValue(new Resource.Success(data));
        } else if ((source instanceof Resource.Error) || (source instanceof Resource.Loading)) {
            liveData.setValue(source);
        }
    }

    /**
     * Same relay as postListResult, except the success data is cast to IdAgendamentoResponse.
     */
    private static void postIdResult(MutableLiveData liveData, Resource source) {
        if (source instanceof Resource.Success) {
            IdAgendamentoResponse data = (IdAgendamentoResponse) source.getData();
            liveData.setValue(new Resource.Success(data));
        } else if ((source instanceof Resource.Error) || (source instanceof Resource.Loading)) {
            liveData.setValue(source);
        }
    }

    @Override
    public Long deleteAgendamentoById(Long agendamentoId) {
        try {
            // execute blocks the calling thread until the HTTP exchange ends, so this must not run
            // on the main thread.
            Response<IdAgendamentoResponse> response = this.api.deleteAgendamentoById(agendamentoId).execute();
            if (!response.isSuccessful()) {
                ApiException.throwErrorResponse(response);
                // Reached only if the helper returns instead of throwing; the caller then gets
                // null.
                return null;
            }
            if (response.body() == null) {
                ApiException.throwEmptyResponse();
                return null;
            }
            return response.body().A03_ID();
        } catch (IOException e) {
            // Network errors such as timeouts arrive as IOException and are passed to
            // ApiException; null comes back only if that helper returns.
            ApiException.rethrowNetworkError(e);
            return null;
        }
    }

    @Override
    public Long updateStatus(UpdateStatusAgendamentoRequest request) {
        try {
            Response<IdAgendamentoResponse> response = this.api.updateStatus(request).execute();
            if (!response.isSuccessful()) {
                ApiException.throwErrorResponse(response);
            }
            if (response.body() == null) {
                ApiException.throwEmptyResponse();
            }
            return response.body().A03_ID();
        } catch (IOException e) {
            ApiException.rethrowNetworkError(e);
            return null;
        }
    }

    @Override
    public MutableLiveData loadAgendamentoReportGeral(LoadAgendamentoReportGeralRequest agendamentoReportGeralRequest) {
        MutableLiveData result = new MutableLiveData();
        // enqueue returns at once, so the returned LiveData stays empty until Retrofit calls
        // onResponse or onFailure. On Android those callbacks run on the main thread, where
        // setValue is allowed.
        this.api.loadAgendamentoReportGeral(agendamentoReportGeralRequest).enqueue(new Callback<LoadAgendamentoReportGeralResponse>() {
            @Override
            public void onResponse(Call<LoadAgendamentoReportGeralResponse> call, Response<LoadAgendamentoReportGeralResponse> response) {
                if (response.isSuccessful()) {
                    result.setValue(response.body());
                } else {
                    // A non-2xx response goes to ApiException with the LiveData and its current
                    // value, which is null unless something was set earlier.
                    ApiException.throwResponseError(response, result, (LoadAgendamentoReportGeralResponse) result.getValue());
                }
            }

            @Override
            public void onFailure(Call<LoadAgendamentoReportGeralResponse> call, Throwable t) {
                ApiException.handleNetworkFailure(t, result, (LoadAgendamentoReportGeralResponse) result.getValue(), "loadAgendamentoReportGeral");
            }
        });
        return result;
    }

    @Override
    public MutableLiveData getAgendamentoById(Long agendamentoId) {
        MutableLiveData result = new MutableLiveData();
        // Same enqueue pattern as the report load, for a single appointment.
        this.api.getAgendamentoById(agendamentoId).enqueue(new Callback<LoadAgendamentoResponse>() {
            @Override
            public void onResponse(Call<LoadAgendamentoResponse> call, Response<LoadAgendamentoResponse> response) {
                if (response.isSuccessful()) {
                    result.setValue(response.body());
                } else {
                    ApiException.throwResponseError(response, result, (LoadAgendamentoResponse) result.getValue());
                }
            }

            @Override
            public void onFailure(Call<LoadAgendamentoResponse> call, Throwable t) {
                ApiException.handleNetworkFailure(t, result, (LoadAgendamentoResponse) result.getValue(), "getAgendamentoById");
            }
        });
        return result;
    }

    @Override
    public MutableLiveData getAllAgendamentos(LoadAgendamentoRequest loadAgendamentoRequest) {
        final MutableLiveData liveData = new MutableLiveData();
        // observeForever attaches the observer without a lifecycle owner. Every Resource the
        // safeApiCall source emits, Loading included, is therefore relayed into the returned
        // LiveData.
        safeApiCall(this.api.getAllAgendamentos(loadAgendamentoRequest)).observeForever(obj -> postListResult(liveData, (Resource) obj));
        return liveData;
    }

    @Override
    public MutableLiveData insertAppointmentLive(InsertAgendamentoRequest request) {
        final MutableLiveData liveData = new MutableLiveData();
        // Relayed through postIdResult, so a Success carries the IdAgendamentoResponse of the new
        // appointment.
        safeApiCall(this.api.insert(request)).observeForever(obj -> postIdResult(liveData, (Resource) obj));
        return liveData;
    }

    @Override
    public Long insertAppointment(InsertAgendamentoRequest request) {
        try {
            Response<IdAgendamentoResponse> response = this.api.insert(request).execute();
            if (!response.isSuccessful()) {
                ApiException.throwErrorResponse(response);
            }
            if (response.body() == null) {
                ApiException.throwEmptyResponse();
            }
            return response.body().A03_ID();
        } catch (IOException e) {
            ApiException.rethrowNetworkError(e);
            return null;
        }
    }
}
