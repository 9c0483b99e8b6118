/*
 * Reports how the migration went. sendMigrationFinished broadcasts the counts through
 * AppBroadcasts under ACTION_FINALIZA_MIGRACAO. The failure flag is kept in the
 * DialogMigracaoPrefs shared preferences, so it outlasts the broadcast.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import broadcast.AppBroadcasts;

/**
 * Tells the open screens how far the migration of the local data has gone.
 */
public final class MigrationBroadcaster {

    /**
     * Receivers must filter on this exact action and read the "itemCount" and "totalItemCount" int
     * extras.
     */
    public static final String ACTION_FINALIZA_MIGRACAO = "com.br.lanvelia.ACTION_FINALIZA_MIGRACAO";

    private MigrationBroadcaster() {
    }

    public static void sendMigrationFinished(Context context, int itemCount, int totalItemCount) {
        Intent intent = new Intent(ACTION_FINALIZA_MIGRACAO);
        intent.putExtra("itemCount", itemCount);
        intent.putExtra("totalItemCount", totalItemCount);
        AppBroadcasts.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Marks whether a record of the current run failed. The screens read it at the end and then
     * leave the migration flags unset for a retry.
     */
    public static void setRecordFailed(Context context, boolean failed) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // recordFailed sees it immediately.
        context.getSharedPreferences("DialogMigracaoPrefs", Context.MODE_PRIVATE).edit().putBoolean("key_failed", failed).apply();
    }

    public static boolean recordFailed(Context context) {
        // Gives false when the flag has never been written.
        return context.getSharedPreferences("DialogMigracaoPrefs", Context.MODE_PRIVATE).getBoolean("key_failed", false);
    }
}
