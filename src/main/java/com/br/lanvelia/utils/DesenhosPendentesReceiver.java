/*
 * On each broadcast, loads the budgets whose status equals the localized waiting_drawing text and
 * builds one line per budget from its art title and client name. It then posts a single list
 * notification, id 1, that opens the budget list filtered to pending drawings. No state is kept
 * between broadcasts, so every broadcast that finds matches posts again.
 */
package com.br.lanvelia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.br.lanvelia.R;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.view.activity.orcamento.ActListaOrcamentosA02;

import data.TattooDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.NotificationHelper;

public class DesenhosPendentesReceiver extends BroadcastReceiver {
    private boolean isSilent;

    private void showPendingDrawingsNotification(Context context, List<String> content, boolean isSilent) {
        String notificationContent = "";
        // The count fills "%s", e.g. 3 becomes "3 " followed by the plural text; an empty list
        // would leave the text empty, but onReceive calls this only when matches exist.
        if (content.size() == 1) {
            notificationContent = String.format("%s " + context.getString(R.string.content_pending_drawing_singular), content.size());
        } else if (content.size() > 1) {
            notificationContent = String.format("%s " + context.getString(R.string.content_pending_drawing_plural), content.size());
        }

        // The title always uses the plural text, whatever the count.
        String title = context.getString(R.string.content_pending_drawing_plural);
        Intent resultIntent = new Intent(context, ActListaOrcamentosA02.class);
        resultIntent.putExtra("tipoLista", R.string.LISTA_ORCAMENTOS_DESENHO_PENDENTE);
        resultIntent.putExtra("isNotification", true);
        // 1 << 17 is 131072 (0x20000), the value of Intent.FLAG_ACTIVITY_REORDER_TO_FRONT.
        resultIntent.setFlags(1 << 17);

        NotificationHelper.showListNotification(
                context,
                resultIntent,
                title,
                notificationContent,
                content,
                1,
                isSilent
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored statuses are matched against the text of the current locale, so they match only
        // if they were saved with the same text.
        String statusWaitingDrawing = context.getResources().getString(R.string.waiting_drawing);
        isSilent = intent.getBooleanExtra("isSilent", false);
        String orcamentosDesenhoPendenteSql = "SELECT * FROM ORCAMENTO_02 WHERE A02_STATUS = '" + statusWaitingDrawing + "'";

        try {
            List<OrcamentoDadosA02> orcamento = TattooDao.getOrcamentosFiltered(context, orcamentosDesenhoPendenteSql, true);
            List<String> desenhosNotification = new ArrayList<>();

            for (OrcamentoDadosA02 orcamentoObj : orcamento) {
                String clienteNome = TattooDao.getClienteNome(orcamentoObj.A04_ID, context);
                String titleOfArt;
                // A title that is empty or only whitespace falls back to the letter_art_name text.
                if (orcamentoObj.A02_TITULODESENHO.trim().equalsIgnoreCase("")) {
                    titleOfArt = context.getString(R.string.letter_art_name);
                } else {
                    titleOfArt = orcamentoObj.A02_TITULODESENHO;
                }
                desenhosNotification.add(
                        context.getString(R.string.letter_of_art_client) + " " + titleOfArt + " " +
                                context.getString(R.string.description_drawing_budget) + " " + clienteNome
                );
            }

            // The list sizes are equal because one line is added per budget.
            if (orcamento.size() > 0) {
                showPendingDrawingsNotification(context, desenhosNotification, isSilent);
            }
        } catch (IOException e) {
            // Errors are only logged, and no notification is posted.
            e.printStackTrace();
        }
    }
}
