/*
 * Sends telemetry data through a GoogleApi client: log wraps the data in a TelemetryWriteCallback
 * and submits it as a best-effort write, and the callback forwards it to the remote service.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class ClientTelemetryClient extends GoogleApi implements TelemetryLoggingClient {
    public static final int apiLevel = 0;
    private static final Api.ClientKey clientKey;
    private static final Api.AbstractClientBuilder clientBuilder;
    private static final Api api;

    static {
        clientKey = new Api.ClientKey();
        clientBuilder = new TelemetryClientBuilder();
        api = new Api("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public ClientTelemetryClient(Context context, TelemetryLoggingOptions settings) {
        super(context, api, settings, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task log(TelemetryData request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zaf.zaa);
        // With auto-resolution off, the call does not try to resolve missing features on its own.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryWriteCallback(request));
        // The returned Task completes when TelemetryWriteCallback sets its result.
        return this.doBestEffortWrite(builder.build());
    }
}
