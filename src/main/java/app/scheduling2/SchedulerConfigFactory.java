/*
 * Supplies the SchedulerConfig that SchedulerConfigModule.config builds from a Clock, which is
 * read from its provider on each get(). provideSchedulerConfig does the same for a clock the
 * caller already holds.
 */
package app.scheduling2;

import factory.Factory;
import factory.Preconditions;

import provider.Provider;

import uploader.SchedulerConfig;

import time.Clock;

/**
 * Fornece o {@link SchedulerConfig} criado pelo {@link SchedulerConfigModule} a partir do
 * {@link Clock}.
 */

public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {

  private final Provider<Clock> clockProvider;

  public SchedulerConfigFactory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public SchedulerConfig get() {
    return provideSchedulerConfig(clockProvider.get());
  }

  public static SchedulerConfig provideSchedulerConfig(Clock monotonicClock) {
    // The module result goes through checkNotNull with a message naming a non-@Nullable @Provides
    // method.
    return Preconditions.checkNotNull(
        SchedulerConfigModule.config(monotonicClock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SchedulerConfigFactory create(Provider<Clock> clockProvider) {
    return new SchedulerConfigFactory(clockProvider);
  }
}
