/*
 * Shows the welcome screen with links that open the create-account and login activities, and skips
 * it when a session already exists. Once the view is created it observes
 * appViewModel.userDataList; any emission with a non-empty list while AppPrefs holds a positive
 * user id opens home and finishes the hosting activity.
 */
package app.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.login.ActCriarConta;
import com.br.lanvelia.view.activity.login.ActLogarConta;

import java.util.List;

import app.base.BaseFragment;
import app.util.AppPrefs;

/** Fragment de boas-vindas. */
public class WelcomeFragment extends BaseFragment {

    private void openCreateAccount() {
        startActivity(new Intent(requireActivity(), ActCriarConta.class));
    }

    private void openLogin() {
        startActivity(new Intent(requireActivity(), ActLogarConta.class));
    }

    private void bindButtons(View root) {
        // The two links only start their activities without finishing this one, so the welcome
        // screen stays underneath them.
        root.findViewById(R.id.btnLinkBemVindoCriarConta).setOnClickListener(this::onCreateAccountClick);
        root.findViewById(R.id.btnLinkBemVindoLogar).setOnClickListener(this::onLoginClick);
    }

    private void onCreateAccountClick(View v) {
        openCreateAccount();
    }

    private void onLoginClick(View v) {
        openLogin();
    }

    private void onDataLoaded(List<?> listDados) {
        // Both conditions are needed: an empty list or a stored id of 0 keeps the user here. The
        // observer stays active, so a later emission can still trigger navigation.
        boolean acessar =
                !listDados.isEmpty() &&
                AppPrefs.getUserId(requireContext()) > 0;
        if (acessar) {
            openHome();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard appears.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        autoCheckOnStart = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = LayoutInflater.from(requireContext())
                .inflate(R.layout.fragment_bem_vindo, container, false);
        bindButtons(layout);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appViewModel.userDataList.observe(
            getViewLifecycleOwner(),
            result -> onDataLoaded((List<?>) result)
        );
    }

    protected void openHome() {
        Intent itPrincipal = new Intent(requireContext(), ActHome.class);
        startActivity(itPrincipal);
        // Only the current activity is finished, unlike the login flows, which also call
        // finishAffinity.
        requireActivity().finish();
    }
}
