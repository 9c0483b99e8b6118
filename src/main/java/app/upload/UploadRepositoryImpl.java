/*
 * Sends upload and delete requests through UploadApiDao and is kept as one lazily created shared
 * instance. upload and deleteFile run the Retrofit call with execute, which blocks the calling
 * thread, and turn HTTP errors and IOExceptions into a log line plus a fallback value.
 * uploadAsLiveData goes through BaseRepository.safeApiCall instead and copies each emitted
 * Resource into a LiveData that it returns.
 */
package app.upload;

import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.infra.remote.api.UploadApiDao;
import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;
import com.br.lanvelia.model.upload.response.UploadResponse;
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;

import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Response;

public class UploadRepositoryImpl extends BaseRepository implements UploadRepository {
    /*
     * resolucao singleton sem reflexao
     */
    private static volatile UploadRepositoryImpl instance;
    private final UploadApiDao api;

    public UploadRepositoryImpl(UploadApiDao api) {
        this.api = api;
    }

    /**
     * Uses double-checked locking on the volatile field. The api argument matters only on the
     * first call; later calls return the existing instance whatever api they pass.
     */
    public static UploadRepositoryImpl getInstance(final UploadApiDao api) {
        if (instance == null) {
            synchronized (UploadRepositoryImpl.class) {
                if (instance == null) {
                    instance = new UploadRepositoryImpl(api);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean deleteFile(DeleteRequest deleteRequest) {
        String urlFile = deleteRequest.urlFile();
        // Requests without a URL or with a Cloud Storage URL are sent to the API
        if (urlFile == null || urlFile.contains("storage.googleapis.com")) {
            Call<String> deleteCall = this.api.deleteFile(deleteRequest);
            try {
                Response<String> response = deleteCall.execute();
                if (response.isSuccessful()) {
                    return true;
                }
                if (response.errorBody() != null) {
                    try {
                        AppUtils.logDebug("Delete fail: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                AppUtils.logDebug("Upload IOException" + e.getMessage());
                e.printStackTrace();
            }
            // An error status and an IOException both end here, so the boolean cannot tell them
            // apart.
            return false;
        }

        // A non-null URL outside Cloud Storage makes no request and returns false.
        return false;
    }

    @Override
    public String upload(UploadRequest uploadRequest) {
        Call<UploadResponse> uploadCall = this.api.uploadFile(uploadRequest);
        try {
            Response<UploadResponse> response = uploadCall.execute();
            // Non-2xx statuses arrive as a normal Response, not an exception. A 2xx with a null
            // body also falls through, and nothing is logged because errorBody is null on success.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().url();
            }
            if (response.errorBody() != null) {
                try {
                    AppUtils.logDebug("Upload fail: " + response.errorBody().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            AppUtils.logDebug("Upload IOException" + e.getMessage());
            e.printStackTrace();
        }

        // The empty string is the single failure value for error statuses, empty bodies and
        // IOExceptions alike.
        return "";
    }

    @Override
    public MutableLiveData uploadAsLiveData(UploadRequest uploadRequest) {
        final MutableLiveData<Resource<UploadResponse>> result = new MutableLiveData<>();

        safeApiCall(this.api.uploadFile(uploadRequest)).observeForever(uploadResponseResource -> {
            postResult(result, (Resource<UploadResponse>) uploadResponseResource);
        });
        return result;
    }

    private static void postResult(MutableLiveData<Resource<UploadResponse>> result, Resource<UploadResponse> uploadResponseResource) {
        // Success is rebuilt as a new Resource.Success with the same data. Error and Loading pass
        // through unchanged, and any other Resource subtype is dropped.
        if (uploadResponseResource instanceof Resource.Success) {
            UploadResponse data = ((Resource.Success<UploadResponse>) uploadResponseResource).getData();
            result.setValue(new Resource.Success<>(data));
        } else if (uploadResponseResource instanceof Resource.Error || uploadResponseResource instanceof Resource.Loading) {
            result.setValue(uploadResponseResource);
        }
    }
}
