/*
 * Dialog-sized screen for picking a client for a budget. It shows the client list fragment, and
 * its FAB opens the client form with this screen's name as the origin. It repeats the "select
 * client" prompt as a toast and as the title each time it comes to the front.
 */
package com.br.lanvelia.view.activity.orcamento;

import app.cliente.lista.ClienteListFragment;
import app.mainscreen.BaseDrawerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.cliente.ActInsertUpdateClienteA04;

import java.util.Objects;

public class ActDialogGetClienteOrcamento extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_get_cliente);

        // The window is full width but only as tall as its content, so it keeps a dialog look.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setupToolbar();

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // fragments
        if (savedInstanceState == null) {
            ClienteListFragment fragment = new ClienteListFragment();
            replaceFragment(fragment, R.id.content_frame);
        }

        findViewById(R.id.fab_insert).setOnClickListener(this::openClienteCadastro);

    }

    /**
     * Up closes this screen. Every item, home or not, is reported as handled, so the base class
     * never receives menu selections from here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Abre tela para cadastrar um cliente
     */
    private void openClienteCadastro(View view) {
        Intent intent = new Intent(getActivity(), ActInsertUpdateClienteA04.class);
        // Passes this screen's class name to the client form under the "actDeOrigem" key.
        intent.putExtra("actDeOrigem", "ActDialogGetClienteOrcamento");
        getActivity().startActivity(intent);
    }

    /**
     * This runs on first display and again on every return, for example after the client form
     * closes, so the prompt shows each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showLongToast(getString(R.string.select_client));
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.select_client));
    }
}
