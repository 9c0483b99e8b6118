/*
 * Opens the local database once for writing and then closes it, so the helper sets up its tables
 * before first use.
 */
package injection;

import android.content.Context;

import data.TattooDatabaseHelper;

/**
 * Makes sure the local SQLite database (read by the reminders) exists with its tables.
 */
public final class DatabaseInitializer {

    private DatabaseInitializer() {
    }

    public static void init(Context context) {
        TattooDatabaseHelper helper = new TattooDatabaseHelper(context);
        // The returned handle is dropped, because only the act of opening matters here.
        helper.getWritableDatabase();
        helper.close();
    }
}
