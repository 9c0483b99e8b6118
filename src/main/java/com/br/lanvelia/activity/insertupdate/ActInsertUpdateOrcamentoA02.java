/*
 * Opens the budget form in insert or edit mode, decided by whether "orcamento" holds a budget. The
 * fragment is kept in a field whether it was just created or restored, so the permission callback
 * can call openCamera on it. A denied permission shows a message and finishes the screen.
 */
package com.br.lanvelia.activity.insertupdate;

import android.os.Bundle;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;
import com.br.lanvelia.domain.data.OrcamentoDadosA02;
import com.br.lanvelia.fragment.insertupdate.OrcamentoInsertUpdateFragment;

import e.a.f;

public class ActInsertUpdateOrcamentoA02 extends BaseActivity {

    /**
     * Kept in a field so the permission callback can reach it. After recreation it is the restored
     * fragment.
     */
    private OrcamentoInsertUpdateFragment fragment;
    private OrcamentoDadosA02 orcamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insertupdate);

        setupToolbar();

        orcamento = f.a(getIntent().getParcelableExtra("orcamento"));

        if(orcamento != null) {
            // forma alternativa de inserir o valor parametros no texto (caso nao utilize o placeholder)
            getSupportActionBar().a(getString(R.string.atualizar_orcamento) + " " + orcamento.A02_ID);

        }else {

            getSupportActionBar().d(R.string.inserir_orcamento);

        }

        getSupportActionBar().d(true);


        if(savedInstanceState == null) {

            fragment = new OrcamentoInsertUpdateFragment();
            fragment.setArguments(getIntent().getExtras());

            addFragment(fragment, R.id.containerInsertUpdate);
        } else {
            // The cast relies on this activity placing only an OrcamentoInsertUpdateFragment in
            // containerInsertUpdate.
            fragment = (OrcamentoInsertUpdateFragment) getSupportFragmentManager().findFragmentById(R.id.containerInsertUpdate);
        }
    }

    /**
     * Grant results are scanned in order, and -1 is PackageManager.PERMISSION_DENIED. The first
     * denial shows the camera message, calls cleanUp, finishes the activity and breaks out of the
     * loop. Each granted entry before it calls openCamera only when the request code is 1; other
     * codes do nothing on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        for (int i2 : iArr) {
            if (i2 == -1) {
                showMessage(getString(R.string.para_utilizar_a_camera));
                cleanUp();
                getActivity().finish();
                break;
            } else if (i == 1) {
                fragment.openCamera();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
