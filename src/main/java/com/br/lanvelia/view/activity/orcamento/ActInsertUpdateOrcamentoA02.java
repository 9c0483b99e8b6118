/*
 * Creates a budget, or edits one when the "orcamento" extra is present. In edit mode the title
 * carries the budget's A02_ID; without the extra, the insert title is used. The form fragment gets
 * all intent extras and does the editing. This activity receives permission results. If any result
 * is denied, it shows a toast, calls openAppDetails and closes. Otherwise, for request code 1, it
 * tells the fragment to show the photo-source choice.
 */
package com.br.lanvelia.view.activity.orcamento;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import app.budget.view.BudgetFormFragment;
import app.mainscreen.BaseDrawerActivity;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;

import org.parceler.Parcels;

public class ActInsertUpdateOrcamentoA02 extends BaseDrawerActivity {

    private OrcamentoDadosA02 orcamentoDados;
    /**
     * Kept here so permission results can reach the form. It is created on first run, or looked up
     * in container_body after recreation.
     */
    private BudgetFormFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insert_update);
        setupToolbar();

        // recebo o dado no orçamento quando a activity é chamada para ser uma atualização (edição)
        Parcelable parcelable = getIntent().getParcelableExtra("orcamento");
        // A null result selects insert mode in the check below.
        orcamentoDados = Parcels.unwrap(parcelable);

        if (orcamentoDados != null) {
            getSupportActionBar().setTitle(getString(R.string.act_orcamento_insere_atualiza_title) + " " + orcamentoDados.A02_ID);
        } else {
            getSupportActionBar().setTitle(R.string.act_orcamento_insere_title);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fragments
        if (savedInstanceState == null) {
            fragment = new BudgetFormFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment, R.id.container_body);
        } else {
            // Recreated: the restored fragment answers the permission callback.
            fragment = (BudgetFormFragment) getSupportFragmentManager().findFragmentById(R.id.container_body);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied entry ends the handling at once with the toast, the settings page, finish and
        // return.
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                // permissão negada: avisa o usuário e encerra a tela
                showLongToast(getString(R.string.permission_camera_toast));
                openAppDetails();
                getActivity().finish();
                return;
            } else if (requestCode == 1) {
                fragment.showPhotoSourceDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
