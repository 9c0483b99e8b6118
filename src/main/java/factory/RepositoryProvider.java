/*
 * Gives screens a new AppViewModel factory on each call, built only from the context.
 */
package factory;

import android.content.Context;

import viewmodel.AppViewModel;

/**
 * Hands the screens the factory of the app-wide view model.
 */
public final class RepositoryProvider {

    private RepositoryProvider() {
    }

    public static AppViewModel.AppViewModelFactory provideAppViewModelFactory(Context context) {
        return new AppViewModel.AppViewModelFactory(context);
    }
}
