/*
 * Immutable options for the credentials Api: a CredentialsOptionsBuilder supplies the save-dialog
 * flag and log session id at construction, toBundle writes them under fixed keys, and equals and
 * hashCode use the same fields, so two option sets built alike compare and hash as equal.
 */
package app.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class CredentialsOptions implements Api.d_2 {

    /**
     * Built from a fresh builder, so it holds whatever defaults CredentialsOptionsBuilder starts
     * with.
     */
    public static final CredentialsOptions DEFAULT = new CredentialsOptions(new CredentialsOptionsBuilder());

    private final boolean forceSaveDialog;

    private final String logSessionId;

   // never set; the consumer package is always sent as null
   private final String consumerPackage = null;

    /**
     * Both values are copied at construction, so changing the builder afterwards does not alter
     * this instance.
     */
    public CredentialsOptions(CredentialsOptionsBuilder builder) {
        this.forceSaveDialog = builder.forceSaveDialog;
        this.logSessionId = builder.logSessionId;
    }

    static String getConsumerPackage(CredentialsOptions credentialsOptions) {
        String str = credentialsOptions.consumerPackage;
        return null;
    }

    static String getLogSessionId(CredentialsOptions credentialsOptions) {
        return credentialsOptions.logSessionId;
    }

    static boolean getForceSaveDialog(CredentialsOptions credentialsOptions) {
        return credentialsOptions.forceSaveDialog;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // putString with null still stores the key, so a reader sees consumer_package present with
        // a null value.
        bundle.putString("consumer_package", null);
        bundle.putBoolean("force_save_dialog", this.forceSaveDialog);
        bundle.putString("log_session_id", this.logSessionId);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CredentialsOptions)) {
            return false;
        }
        CredentialsOptions credentialsOptions = (CredentialsOptions) obj;
        String str = credentialsOptions.consumerPackage;
        // Equality rests on forceSaveDialog and logSessionId; Objects.equal treats two null
        // session ids as equal.
        if (!Objects.equal(null, null) || this.forceSaveDialog != credentialsOptions.forceSaveDialog || !Objects.equal(this.logSessionId, credentialsOptions.logSessionId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(null, Boolean.valueOf(this.forceSaveDialog), this.logSessionId);
    }
}
