/*
 * Wires the upload screens: the UploadApiDao from TattooManagerApiClient goes into the repository
 * returned by UploadRepositoryImpl.getInstance, and that repository, with the context, feeds a new
 * UploadViewModelFactory.
 */
package app.provider;

import android.content.Context;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.UploadApiDao;

import app.upload.UploadRepositoryImpl;
import app.upload.UploadViewModel;

/**
 * Gives the UploadViewModel factory over the shared UploadRepositoryImpl.
 */
public class PhotoFactoryProvider {

    /**
     * Returns a new factory on every call; only the repository comes from getInstance.
     */
    public static UploadViewModel.UploadViewModelFactory provideFactory(Context context) {
        return new UploadViewModel.UploadViewModelFactory(
                UploadRepositoryImpl.getInstance(TattooManagerApiClient.getApi(UploadApiDao.class, context)), context);
    }
}
