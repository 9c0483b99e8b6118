/*
 * Serves the logged user's profile calls. Load and update go through BaseRepository.safeApiCall,
 * reached through the nested Calls helper, and come back as LiveData of Resource. Password change
 * and account removal use execute, which runs the call on the calling thread and turns HTTP
 * errors, empty bodies and IO failures into ApiException. The factory carries the API and the user
 * id, so ViewModelProvider can build the model with them.
 */
package app.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.br.lanvelia.infra.remote.api.UsuarioApiDao;
import com.br.lanvelia.model.user.request.DeleteUserRequest;
import com.br.lanvelia.model.user.request.UpdatePasswordRequest;
import com.br.lanvelia.model.user.request.UpdateUserRequest;
import com.br.lanvelia.model.user.response.UserLoadResponse;
import com.br.lanvelia.model.user.response.UserUpdateResponse;
import com.br.lanvelia.viewmodel.repository.BaseRepository;
import com.br.lanvelia.viewmodel.repository.Resource;

import java.io.IOException;

import app.api.ApiException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The logged user's profile over UsuarioApiDao. userResource starts loading when the view model is
 * created; updatePassword and deleteUser block, so they run inside background jobs.
 */
public class UserViewModel extends ViewModel {

    public final LiveData<Resource<UserLoadResponse>> userResource;
    private final UsuarioApiDao api;

    public UserViewModel(UsuarioApiDao api, long userId) {
        this.api = api;
        // Issued once, in the constructor. Every observer of userResource shares this one load,
        // and the final field cannot be pointed at a reload.
        userResource = Calls.safeCall(api.getUserById(userId));
    }

    public LiveData<Resource<UserUpdateResponse>> updateUser(UpdateUserRequest updateUserRequest) {
        // Each call makes a new request with its own LiveData.
        return Calls.safeCall(api.update(updateUserRequest));
    }

    public UserUpdateResponse updatePassword(UpdatePasswordRequest updatePasswordRequest) {
        return execute(api.updatePassword(updatePasswordRequest));
    }

    public UserUpdateResponse deleteUser(DeleteUserRequest deleteUserRequest) {
        return execute(api.remove(deleteUserRequest));
    }

    /**
     * Blocking. A refused call throws ApiException.
     */
    private static UserUpdateResponse execute(Call<UserUpdateResponse> call) {
        try {
            Response<UserUpdateResponse> response = call.execute();
            // The checks run in order: a response outside 2xx throws first, then a missing body.
            if (!response.isSuccessful()) ApiException.throwErrorResponse(response);
            if (response.body() == null) ApiException.throwEmptyResponse();
            return response.body();
        } catch (IOException ioException) {
            ApiException.rethrowNetworkError(ioException);
        }
        // Reached only if rethrowNetworkError returns instead of throwing; in that case the caller
        // gets null.
        return null;
    }

    /**
     * Lends BaseRepository's safeApiCall to this view model.
     */
    private static class Calls extends BaseRepository {
        /**
         * One instance serves every UserViewModel, because safeCall is static.
         */
        private static final Calls INSTANCE = new Calls();

        static <T> LiveData<Resource<T>> safeCall(Call<T> call) {
            return INSTANCE.safeApiCall(call);
        }
    }

    public static class UserViewModelFactory implements ViewModelProvider.Factory {

        private final UsuarioApiDao api;
        private final long userId;

        public UserViewModelFactory(UsuarioApiDao api, long userId) {
            this.api = api;
            this.userId = userId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Builds a UserViewModel whatever modelClass asks for. The unchecked cast holds only
            // when UserViewModel is the class requested.
            return (T) new UserViewModel(api, userId);
        }
    }
}
