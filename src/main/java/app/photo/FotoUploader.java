/*
 * Prepares the upload and delete requests for record photos. The JPEG bytes are Base64-encoded
 * into an UploadRequest tagged with the logged user's id and the target folder; a delete needs
 * only the stored URL.
 */
package app.photo;

import android.content.Context;
import android.util.Base64;

import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;

import app.util.AppPrefs;

/**
 * Builds the requests of UploadApiDao for a JPEG photo of a record.
 */
public class FotoUploader {

    /**
     * folder is the storage folder ("perfil", "clientes", "referencias", "tattoos") and id the
     * record the photo belongs to.
     */
    public static UploadRequest buildUploadRequest(Context context, String folder, Long id, byte[] photoBytes) {
        // The name joins the record id and the current millisecond time, so id 42 gives
        // "42_<millis>.jpg" and a null id gives "null_<millis>.jpg". NO_WRAP keeps the Base64 text
        // on one line.
        String fileName = id + "_" + System.currentTimeMillis() + ".jpg";
        return new UploadRequest(fileName, Base64.encodeToString(photoBytes, Base64.NO_WRAP), "image/jpeg",
                String.valueOf(AppPrefs.getUserId(context)), folder);
    }

    public static DeleteRequest buildDeleteRequest(String url) {
        return new DeleteRequest(url);
    }
}
