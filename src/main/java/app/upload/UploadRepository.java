/*
 * Contract for file transfer: a direct upload returning a string, an upload observed through
 * LiveData, and a delete that reports success as a boolean.
 */
package app.upload;

import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;

public interface UploadRepository {

    String upload(UploadRequest uploadRequest);

    MutableLiveData uploadAsLiveData(UploadRequest uploadRequest);

    boolean deleteFile(DeleteRequest deleteRequest);

}
