/*
 * Carries one TelemetryData request and, when the GoogleApi framework runs it, logs the request on
 * the connected service and then completes the task.
 */
package telemetry;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryWriteCallback implements RemoteCall {
    public final TelemetryData request;

    public TelemetryWriteCallback(TelemetryData request) {
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object taskSource) {
        TelemetryServiceClient ClientTelemetryServiceCallback;
        ClientTelemetryServiceCallback = (TelemetryServiceClient) client;
        int apiLevel = ClientTelemetryClient.apiLevel;
        ((TelemetryService) ClientTelemetryServiceCallback.getService()).log(this.request);
        ((TaskCompletionSource) taskSource).setResult(null);
    }
}
