/*
 * Supplies an EventUploader that UploaderModule.uploader builds from a context, an event store, a
 * scheduler config and a clock. Each of these is read from its provider when get() runs. create
 * wraps the constructor, and createUploader takes the four values directly, without providers.
 */
package app.scheduling2;

import android.content.Context;

import factory.Factory;
import factory.Preconditions;

import provider.Provider;

import uploader.EventUploader;
import uploader.SchedulerConfig;

import store.EventStore;

import time.Clock;

public final class EventUploaderFactory implements Factory<EventUploader> {

  private final Provider<Context> contextProvider;

  private final Provider<EventStore> eventStoreProvider;

  private final Provider<SchedulerConfig> schedulerConfigProvider;

  private final Provider<Clock> clockProvider;

  public EventUploaderFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> schedulerConfigProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.schedulerConfigProvider = schedulerConfigProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public EventUploader get() {
    // The providers are read in the same order as createUploader's parameters, and each get() call
    // reads all four again.
    return createUploader(
        contextProvider.get(),
        eventStoreProvider.get(),
        schedulerConfigProvider.get(),
        clockProvider.get());
  }

  public static EventUploaderFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> schedulerConfigProvider,
      Provider<Clock> clockProvider) {
    return new EventUploaderFactory(
        contextProvider, eventStoreProvider, schedulerConfigProvider, clockProvider);
  }

  public static EventUploader createUploader(
      Context applicationContext,
      EventStore eventStore,
      SchedulerConfig config,
      Clock clock) {
    // The module's result goes through checkNotNull with a message naming a non-@Nullable
    // @Provides method, so a null uploader is caught here rather than when a scheduler later calls
    // schedule on it.
    return Preconditions.checkNotNull(
        UploaderModule.uploader(applicationContext, eventStore, config, clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
