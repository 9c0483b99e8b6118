/*
 * An IOException subtype. Its second constructor drops the cause when bit 2 of mask is set.
 */
package app.datastore;

import java.io.IOException;

public final class DataStoreException extends IOException {
    public DataStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataStoreException(String message, Throwable cause, int mask, D3.g_2 marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
