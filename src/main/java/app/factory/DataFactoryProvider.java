/*
 * Builds the account DataRepository from an AuthApiDao made with a null context, and wraps it in a
 * DataViewModel factory.
 */
package app.factory;

import com.br.lanvelia.infra.remote.TattooManagerApiClient;
import com.br.lanvelia.infra.remote.api.AuthApiDao;

import app.viewmodel.DataRepository;
import app.viewmodel.DataViewModel;

/**
 * Gives the account repository and the DataViewModel factory. Auth calls get no context, so they
 * carry no JWT.
 */
public class DataFactoryProvider {

    public static DataRepository getInstance() {
        // The null passed for the context is what leaves these calls without a JWT.
        return DataRepository.getInstance(TattooManagerApiClient.getApi(AuthApiDao.class, null));
    }

    public static DataViewModel.DataViewModelFactory provideFactory() {
        // Each call gives a new factory over the repository returned by getInstance.
        return new DataViewModel.DataViewModelFactory(getInstance());
    }
}
