package app.util;

import android.content.Context;
import android.content.Intent;

import broadcast.AppBroadcasts;

/**
 * Tells the open screens how far the migration of the local data has gone.
 */
public final class MigrationBroadcaster {

    public static final String ACTION_FINALIZA_MIGRACAO = "com.br.lanvelia.ACTION_FINALIZA_MIGRACAO";

    private MigrationBroadcaster() {
    }

    public static void sendMigrationFinished(Context context, int itemCount, int totalItemCount) {
        Intent intent = new Intent(ACTION_FINALIZA_MIGRACAO);
        intent.putExtra("itemCount", itemCount);
        intent.putExtra("totalItemCount", totalItemCount);
        AppBroadcasts.getInstance(context).sendBroadcast(intent);
    }
}
