/*
 * Holds the fixed ids the app shares with the server and its lists, and the permission sets the
 * screens request.
 */
package app.util;

import android.Manifest;

/**
 * Ids and groups shared by the screens. Status ids are the server's A10 ids and payment ids its
 * A12 ids; both are long, so they compare with the boxed A10_ID and go into List<Long>.
 */
public final class AppConstants {

    /*STATUS (A10)*/
    public static final long STATUS_AVAILABLE = 1L;
    /**
     * Each id must equal the server's row. Comparing a long constant with a boxed A10_ID unboxes
     * it, so a null A10_ID throws NullPointerException.
     */
    public static final long STATUS_SCHEDULED = 2L;
    public static final long STATUS_FINISHED = 3L;
    public static final long STATUS_LATE = 4L;
    public static final long STATUS_OVERDUE = 5L;
    public static final long STATUS_DONE = 6L;
    public static final long STATUS_CANCELED = 7L;

    /*FORMA DE PAGAMENTO (A12)*/
    public static final long PAGAMENTO_CARTAO = 1L;
    public static final long PAGAMENTO_PARCELADO = 2L;
    public static final long PAGAMENTO_DINHEIRO = 3L;
    public static final long PAGAMENTO_BOLETO = 4L;
    public static final long PAGAMENTO_CHEQUE = 5L;

    /*VIEW TYPES: a record row, and the null item that shows the loading row*/
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /*PERMISSOES*/
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    public static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};
    public static final String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};
    // Asked on API 34+ before the migration, which runs as a dataSync foreground service.
    public static final String[] migrationPermissions = {Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC};

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private AppConstants() {
    }
}
