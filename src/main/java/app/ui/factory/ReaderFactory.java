/*
 * Builds a new Reader on each get() by resolving four providers, a ScreenContext, a core.State, a
 * data.Repository and a scheduling.Scheduler, and passing them in that order to newInstance.
 * SessionFactory takes the same four dependency types in the same order but builds a Session
 * instead. create mirrors the constructor.
 */
package app.ui.factory;

import di.Factory;

public final class ReaderFactory implements Factory<Reader> {
  private final inject.Provider<ScreenContext> contextProvider;

  /**
   * Supplies a core.State, passed to Reader as its settings argument.
   */
  private final inject.Provider<core.State> settingsProvider;

  /**
   * Supplies the data.Repository passed as store.
   */
  private final inject.Provider<data.Repository> storeProvider;

  private final inject.Provider<scheduling.Scheduler> eventsProvider;

  public ReaderFactory(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<core.State> settingsProvider,
      inject.Provider<data.Repository> storeProvider,
      inject.Provider<scheduling.Scheduler> eventsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.eventsProvider = eventsProvider;
  }

  public static ReaderFactory create(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<core.State> settingsProvider,
      inject.Provider<data.Repository> storeProvider,
      inject.Provider<scheduling.Scheduler> eventsProvider) {
    return new ReaderFactory(contextProvider, settingsProvider, storeProvider, eventsProvider);
  }

  public static Reader newInstance(ScreenContext context, core.State settings, data.Repository store,
      scheduling.Scheduler events) {
    return new Reader(context, settings, store, events);
  }

  @Override
  public Reader get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), storeProvider.get(), eventsProvider.get());
  }
}
