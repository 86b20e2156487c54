/*
 * Builds a ViewModel from a ScreenContext, a config.User, a cache.Cache, a data.Client, a
 * scheduling.Scheduler and a Boolean flag. get() resolves all six providers on every call in that
 * order. The flag is unboxed into newInstance's boolean parameter, so a null from enabledProvider
 * throws a NullPointerException after the other five have been fetched. create mirrors the
 * constructor, and newInstance builds from resolved values.
 */
package app.ui.factory;

import di.Factory;

public final class ViewModelFactory implements Factory<ViewModel> {
  private final inject.Provider<ScreenContext> contextProvider;

  /**
   * This is the same config.User type that SettingsFactory consumes.
   */
  private final inject.Provider<config.User> userProvider;

  private final inject.Provider<cache.Cache> cacheProvider;

  private final inject.Provider<data.Client> clientProvider;

  /**
   * Supplies a scheduling.Scheduler, passed as the events argument; the same type feeds
   * ListFactory, ReaderFactory and SessionFactory.
   */
  private final inject.Provider<scheduling.Scheduler> eventsProvider;

  private final inject.Provider<Boolean> enabledProvider;

  public ViewModelFactory(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<config.User> userProvider,
      inject.Provider<cache.Cache> cacheProvider,
      inject.Provider<data.Client> clientProvider,
      inject.Provider<scheduling.Scheduler> eventsProvider,
      inject.Provider<Boolean> enabledProvider) {
    this.contextProvider = contextProvider;
    this.userProvider = userProvider;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
    this.eventsProvider = eventsProvider;
    this.enabledProvider = enabledProvider;
  }

  public static ViewModelFactory create(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<config.User> userProvider,
      inject.Provider<cache.Cache> cacheProvider,
      inject.Provider<data.Client> clientProvider,
      inject.Provider<scheduling.Scheduler> eventsProvider,
      inject.Provider<Boolean> enabledProvider) {
    return new ViewModelFactory(contextProvider, userProvider, cacheProvider, clientProvider, eventsProvider, enabledProvider);
  }

  public static ViewModel newInstance(ScreenContext core, config.User user, cache.Cache cache, data.Client client,
      scheduling.Scheduler events, boolean enabled) {
    return new ViewModel(core, user, cache, client, events, enabled);
  }

  @Override
  public ViewModel get() {
    return newInstance(contextProvider.get(), userProvider.get(), cacheProvider.get(), clientProvider.get(), eventsProvider.get(), enabledProvider.get());
  }
}
