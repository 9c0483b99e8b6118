/*
 * Broadcast receiver that looks up today's appointments whose time falls between now and one hour
 * ahead, turns each into a text line, and posts a group of notifications about them. Each
 * broadcast gets a new receiver instance, so the static flag and next-alert time carry the
 * throttling state between broadcasts for as long as the process lives. After one post, later
 * broadcasts post nothing for 55 minutes. The "isSilent" extra is passed to every notification
 * call. Posting order is main notification id 4, summary id 5, detail list id 3, then id 4 is
 * cancelled six seconds later.
 */
package com.br.lanvelia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.br.lanvelia.R;
import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.view.activity.agendamento.ActListaAgendamentoA03;

import data.TattooDao;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import util.NotificationHelper;
import app.util.AppUtils;

public class AgendamentoProximoReceiver extends BroadcastReceiver {
    /**
     * Set true right after a post and reset in onReceive once the current time has passed
     * nextAlertTime.
     */
    private static boolean notificationSent = false;
    /**
     * Null until the first post, then the post time plus 55 minutes.
     */
    private static Date nextAlertTime = null;
    private boolean isSilent;

    private static void dismissNotification(Context context) {
        // Only the main notification, id 4, is removed; the summary (id 5) and the detail list (id
        // 3) stay visible.
        NotificationHelper.cancelNotification(context, 4);
    }

    private void showAgendamentoNotification(Context context, List<String> agendamentos, boolean isSilent) {
        Intent resultIntent = new Intent(context, ActListaAgendamentoA03.class);
        // The extra holds the integer resource id, not the resolved string.
        resultIntent.putExtra("tipoLista", R.string.LISTA_FUTUROS);

        String contentTitle = context.getString(R.string.next_appointment);
        String contentText;
        // onReceive calls this only with a non-empty list; two entries give prefix + " 2 " + the
        // plural appointments text, and one entry uses the next_appointment text instead.
        if (agendamentos.size() > 1) {
            contentText = context.getString(R.string.string_you_have_prefix) + " " + agendamentos.size() + " " + context.getString(R.string.appointments);
        } else {
            contentText = context.getString(R.string.string_you_have_prefix) + " " + agendamentos.size() + " " + context.getString(R.string.next_appointment);
        }

        NotificationHelper.showNotification(
                context,
                resultIntent,
                contentTitle,
                contentText,
                4,
                isSilent
        );

        NotificationHelper.showSummaryNotification(context, resultIntent, contentTitle, contentText, 5, isSilent);
        showDetailNotification(context, agendamentos, isSilent);

        // Handler() binds to the looper of the calling thread, so the delayed cancel runs there
        // 6000 ms (six seconds) later.
        Handler handler = new Handler();
        handler.postDelayed(() -> dismissNotification(context), 6000);
    }

    /**
     * The list items are the appointment lines built in onReceive, one per appointment.
     */
    private void showDetailNotification(Context context, List<String> params, boolean isSilent) {
        Intent resultIntent = new Intent(context, ActListaAgendamentoA03.class);
        resultIntent.putExtra("tipoLista", R.string.LISTA_FUTUROS);

        String detailTitle = context.getString(R.string.content_pending_appointments);
        // Posts the list notification with id 3, whose expanded view shows one row per entry of
        // params.
        NotificationHelper.showListNotification(
                context,
                resultIntent,
                context.getString(R.string.heads),
                detailTitle,
                params,
                3,
                isSilent
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to false when the broadcast carries no such extra.
        isSilent = intent.getBooleanExtra("isSilent", false);
        List<String> agendamentos = new ArrayList<>();

        try {
            // "HH:mm" gives 24-hour text such as 14:20, which the query compares as strings
            // against strftime('%H:%M').
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
            // Today's date, converted by AppUtils.reformatDate between the two patterns, is
            // compared as text with the stored date in the query.
            String data = AppUtils.reformatDate(AppUtils.getCurrentDate(), "dd/mm/yyyy", "yyyy-mm-dd");
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            String currentHour = hourFormat.format(currentDate);

            calendar.setTime(currentDate);
            // The window ends one hour later, e.g. 14:20 gives 15:20; after 23:00 it wraps, e.g.
            // 23:30 gives 00:30, and no time text is both >= 23:30 and <= 00:30.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            String atMoreOneHour = hourFormat.format(calendar.getTime());

            // Both bounds are inclusive, and rows come back ordered by date and then by time.
            String sql = "SELECT " +
                    "* " +
                    "FROM AGENDAMENTO_03 " +
                    "WHERE strftime('%Y-%m-%d',A03_DATAAGENDADA) = '" + data + "' " +
                    "AND strftime('%H:%M',A03_HORAAGENDADA)>= '" + currentHour + "' " +
                    "AND strftime('%H:%M',A03_HORAAGENDADA)<= '" + atMoreOneHour + "' " +
                    "ORDER BY A03_DATAAGENDADA,A03_HORAAGENDADA ASC";

            List<AgendamentoDadosA03> agendamentosList = TattooDao.queryAgendamentosFiltered(context, sql, true);

            for (AgendamentoDadosA03 agendamento : agendamentosList) {
                String date = agendamento.A03_DATAAGENDADA;
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd/mm");
                SimpleDateFormat parseFormat = new SimpleDateFormat("dd/mm");
                // The stored date is reformatted to day/month text and then parsed and formatted
                // again with the same pattern; a ParseException here ends the whole loop, so
                // nothing is posted for that broadcast.
                date = displayFormat.format(parseFormat.parse(AppUtils.reformatDate(date,
                        "yyyy-mm-dd", "dd/mm")));

                // Two lookups per appointment: the budget linked by A02_ID, then the client name
                // through the budget's A04_ID.
                OrcamentoDadosA02 orcamento = TattooDao.getOrcamentoById(context, agendamento.A02_ID);
                String clienteNome = TattooDao.getClienteNome(orcamento.A04_ID, context);

                // Produces lines such as "Data: 05/03 - Hr: 14:30 - " followed by the client name.
                String detalhes = "Data: " + date + " - Hr: " + agendamento.A03_HORAAGENDADA + " - " + clienteNome;
                agendamentos.add(detalhes);
            }

            if (agendamentos.size() > 0) {
                // Clears the throttle once the 55-minute window from the last post has passed.
                if (nextAlertTime != null && currentDate.after(nextAlertTime)) {
                    notificationSent = false;
                }

                if (!notificationSent) {
                    showAgendamentoNotification(context, agendamentos, isSilent);
                    notificationSent = true;

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    // E.g. a post at 14:00 sets 14:55, so a matching broadcast at 14:56 posts
                    // again and one at 14:50 does not.
                    cal.add(Calendar.MINUTE, 55);
                    nextAlertTime = cal.getTime();
                }
            }
        } catch (ParseException | IOException e) {
            // Errors are only logged; nothing is posted and the throttle state stays as it was.
            e.printStackTrace();
        }
    }
}
