package app.upload;

import androidx.lifecycle.s_2;

import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;

/**
 * upload returns the URL of the stored file. deleteFile reports the outcome as a boolean.
 */
public interface UploadRepository {

    String upload(UploadRequest uploadRequest);

    s_2 uploadAsLiveData(UploadRequest uploadRequest);

    boolean deleteFile(DeleteRequest deleteRequest);

}
