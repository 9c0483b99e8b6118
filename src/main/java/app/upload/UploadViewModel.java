/*
 * Exposes the upload repository's three operations to the UI layer by delegating each call
 * unchanged; the nested factory lets ViewModelProvider build it with a given repository and
 * context.
 */
package app.upload;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.br.lanvelia.model.upload.request.DeleteRequest;
import com.br.lanvelia.model.upload.request.UploadRequest;

public class UploadViewModel extends ViewModel {

	private final UploadRepository repository;
	String label;

	public UploadViewModel(UploadRepository repository, Context context) {
		this.repository = repository;
		this.label = label;
	}

	/**
	 * The repository's boolean result is discarded, so callers get no success signal from this
	 * method.
	 */
	public void deleteFile(DeleteRequest deleteRequest) {
		this.repository.deleteFile(deleteRequest);
	}

	public String upload(UploadRequest uploadRequest) {
		return this.repository.upload(uploadRequest);
	}

	public MutableLiveData uploadAsLiveData(UploadRequest uploadRequest) {
		return repository.uploadAsLiveData(uploadRequest);
	}

	public static class UploadViewModelFactory implements ViewModelProvider.Factory {

		private final UploadRepository repository;
		private final Context context;

		public UploadViewModelFactory(UploadRepository mRepository, Context context) {
			this.repository = mRepository;
			this.context = context;
		}

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Ignores modelClass and always builds an UploadViewModel, cast unchecked to T.
			return (T) new UploadViewModel(repository, context);
		}
	}

}
