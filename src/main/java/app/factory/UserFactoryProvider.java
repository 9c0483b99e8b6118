/*
 * Builds a UserViewModel factory from a UsuarioApiDao made with the caller's context, and the user
 * id.
 */
package app.factory;

import android.content.Context;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.UsuarioApiDao;

import app.user.UserViewModel;

/**
 * Gives the UserViewModel factory for one user id; its calls carry the JWT.
 */
public class UserFactoryProvider {

    public static UserViewModel.UserViewModelFactory createFactory(Context context, long userId) {
        // Passing the context to getApi is what lets these calls carry the JWT.
        return new UserViewModel.UserViewModelFactory(TattooManagerApiClient.getApi(UsuarioApiDao.class, context), userId);
    }
}
