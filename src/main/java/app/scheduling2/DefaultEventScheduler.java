package app.scheduling2;

import transport.TransportCallback;

import runtime.EventPayload;
import runtime.TransportContext;
import runtime.TransportRuntime;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backend.TransportBackend;
import backend.TransportBackendRegistry;

import uploader.EventUploader;

import store.EventStore;

import sync.EventSynchronizer;

/**
 * Esta classe é responsável por agendar eventos e enviá-los ao backend apropriado.
 *
 * <p> O backend é escolhido pelo nome informado no
 * {@link runtime.TransportContext}
 *
 * <p>Cada {@link runtime.EventPayload} é decorada pelo back-end específico antes de ser persistida.
 */
public class DefaultEventScheduler implements EventScheduler {
    /**
     * Logs under TransportRuntime's class name, not this class's.
     */
    private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final TransportBackendRegistry backendRegistry;

    private final EventUploader uploader;
    private final EventStore eventStore;
    private final EventSynchronizer synchronizer;

    public DefaultEventScheduler(
            Executor executor,
            TransportBackendRegistry backendRegistry,
            EventUploader uploader,
            EventStore eventStore,
            EventSynchronizer synchronizer) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.synchronizer = synchronizer;
    }

    // O agendamento é feito no executor.
    @Override
    public void schedule(TransportContext transportContext, EventPayload event, TransportCallback callback) {

        // Returns at once; the backend lookup, persisting and the callback all run on the
        // executor's thread.
        executor.execute(() -> scheduleEvent(transportContext, callback, event));

    }

    /**
     * The store write comes before uploader.schedule, so an upload is only scheduled for an event
     * already persisted. Both run inside the synchronizer's critical section; the null return is
     * unused.
     */
    private Object persistEvent(TransportContext transportContext, EventPayload event) {
        eventStore.persist(transportContext, event);
        uploader.schedule(transportContext, 1 );
        return null;
    }


    private void scheduleEvent(TransportContext transportContext, TransportCallback callback, EventPayload event) {
        try {
            TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
            // An unknown backend name reaches the callback as IllegalArgumentException, and the
            // event is neither decorated nor stored.
            if (backend == null) {
                String error = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                LOGGER.warning(error);
                callback.onSchedule(new IllegalArgumentException(error));
                return;
            }
            // Decora o evento pelo backend que irá tratá-lo
            EventPayload decoratedEvent = backend.decorate(event);
            // Persiste o evento e agenda o envio através do sincronizador
            synchronizer.runCriticalSection(() -> persistEvent(transportContext, decoratedEvent));
            // Executa o callback
            callback.onSchedule(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            // Failures in decorate, persist or scheduling reach the caller only through the
            // callback.
            callback.onSchedule(e);
        }
    }

}
