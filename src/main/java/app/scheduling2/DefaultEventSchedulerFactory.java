/*
 * Builds DefaultEventScheduler objects from five providers. get() reads each provider at call time
 * and passes the values to newInstance, which calls the constructor with them in order: executor,
 * backend registry, uploader, event store, synchronizer. create is a static wrapper around the
 * constructor, and newInstance lets a caller that already holds the five dependencies skip the
 * providers.
 */
package app.scheduling2;

import java.util.concurrent.Executor;

import factory.Factory;

import provider.Provider;

import uploader.EventUploader;

import store.EventStore;

import backend.TransportBackendRegistry;

import sync.EventSynchronizer;

public final class DefaultEventSchedulerFactory implements Factory<DefaultEventScheduler> {
  private final Provider<Executor> executorProvider;

  private final Provider<backend.TransportBackendRegistry> backendRegistryProvider;

  private final Provider<EventUploader> uploaderProvider;

  private final Provider<EventStore> eventStoreProvider;

  private final Provider<EventSynchronizer> synchronizerProvider;

  public DefaultEventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<backend.TransportBackendRegistry> backendRegistryProvider,
      Provider<EventUploader> uploaderProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<EventSynchronizer> synchronizerProvider) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.uploaderProvider = uploaderProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public DefaultEventScheduler get() {
    // All five providers are queried again on every call, so whether two schedulers share an
    // executor or store depends only on what each provider returns.
    return newInstance(
        executorProvider.get(),
        backendRegistryProvider.get(),
        uploaderProvider.get(),
        eventStoreProvider.get(),
        synchronizerProvider.get());
  }

  public static DefaultEventSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<backend.TransportBackendRegistry> backendRegistryProvider,
      Provider<EventUploader> uploaderProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<EventSynchronizer> synchronizerProvider) {
    return new DefaultEventSchedulerFactory(
        executorProvider,
        backendRegistryProvider,
        uploaderProvider,
        eventStoreProvider,
        synchronizerProvider);
  }

  public static DefaultEventScheduler newInstance(
      Executor executor,
      TransportBackendRegistry backendRegistry,
      EventUploader uploader,
      EventStore eventStore,
      EventSynchronizer synchronizer) {
    // The order must match the DefaultEventScheduler constructor, which keeps the registry for
    // backend lookup and the store, uploader and synchronizer for persisting events.
    return new DefaultEventScheduler(
        executor, backendRegistry, uploader, eventStore, synchronizer);
  }
}
