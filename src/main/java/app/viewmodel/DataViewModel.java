/*
 * Passes every call straight to DataRepository and holds no state of its own, so results and
 * threading come from the repository: login gives LiveData, while signUp and resetPassword block.
 * Screens obtain it through the nested factory. The view model needs the repository in its
 * constructor, and the default factory only calls no-argument constructors.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.request.ResetPasswordRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.auth.response.SignUpResponse;
import com.br.lanvelia.model.user.request.SignUpRequest;
import com.br.lanvelia.viewmodel.repository.Resource;

/**
 * Login, sign-up and password reset for the login screens, and the user data kept on the device.
 * signUp and resetPassword block, so they run inside background jobs.
 */
public class DataViewModel extends ViewModel {

    private final DataRepository repository;

    public DataViewModel(DataRepository repository) {
        this.repository = repository;
    }

    public LiveData<Resource<LoginResponse>> login(LoginRequest loginRequest) {
        return repository.login(loginRequest);
    }

    public SignUpResponse signUp(SignUpRequest signUpRequest) {
        return repository.signUp(signUpRequest);
    }

    public Boolean resetPassword(ResetPasswordRequest resetPasswordRequest) {
        return repository.resetPassword(resetPasswordRequest);
    }

    public void clearUserData(Context context) {
        repository.clearUserData(context);
    }

    public void sync(Context context) {
        repository.sync(context);
    }

    /**
     * Every view model this factory creates shares the one repository it was given.
     */
    public static class DataViewModelFactory implements ViewModelProvider.Factory {

        private final DataRepository repository;

        public DataViewModelFactory(DataRepository repository) {
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Builds a DataViewModel whatever modelClass asks for, so this factory only suits
            // requests for DataViewModel. Asking for any other class fails with ClassCastException
            // where the result is used.
            return (T) new DataViewModel(repository);
        }
    }
}
