/*
 * Builds a ListScreen from six dependencies held as providers. get() resolves the context, layout,
 * analytics and scheduler providers at the moment of the call, left to right in the order
 * newInstance expects. It passes the settings and router providers through unresolved, so the
 * factory never calls their get() and ListScreen decides itself when to call them. create is a
 * static alias for the constructor, and newInstance builds a ListScreen from values and providers
 * a caller already holds.
 */
package app.ui.factory;

import di.Factory;

public final class ListFactory implements Factory<ListScreen> {
  private final inject.Provider<ScreenContext> contextProvider;

  private final inject.Provider<core.AppSettings> settingsProvider;

  private final inject.Provider<analytics.Layout> layoutProvider;

  /**
   * Supplies an analytics.Analytics, whose value fills the cache argument of newInstance.
   */
  private final inject.Provider<analytics.Analytics> cacheProvider;

  private final inject.Provider<core.Navigator> routerProvider;

  /**
   * Supplies a scheduling.Scheduler, passed on as the events argument.
   */
  private final inject.Provider<scheduling.Scheduler> eventsProvider;

  public ListFactory(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<core.AppSettings> settingsProvider,
      inject.Provider<analytics.Layout> layoutProvider,
      inject.Provider<analytics.Analytics> cacheProvider,
      inject.Provider<core.Navigator> routerProvider,
      inject.Provider<scheduling.Scheduler> eventsProvider) {

    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.layoutProvider = layoutProvider;
    this.cacheProvider = cacheProvider;
    this.routerProvider = routerProvider;
    this.eventsProvider = eventsProvider;
  }

  public static ListFactory create(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<core.AppSettings> settingsProvider,
      inject.Provider<analytics.Layout> layoutProvider,
      inject.Provider<analytics.Analytics> cacheProvider,
      inject.Provider<core.Navigator> routerProvider,
      inject.Provider<scheduling.Scheduler> eventsProvider) {
    return new ListFactory(contextProvider, settingsProvider, layoutProvider, cacheProvider, routerProvider, eventsProvider);
  }

  public static ListScreen newInstance(ScreenContext context,
      inject.Provider<core.AppSettings> settings, analytics.Layout layout, analytics.Analytics cache,
      inject.Provider<core.Navigator> router, scheduling.Scheduler events) {
    return new ListScreen(context, settings, layout, cache, router, events);
  }

  @Override
  public ListScreen get() {
    // Settings and router are handed over as their providers, not as instances.
    return newInstance(contextProvider.get(), settingsProvider, layoutProvider.get(), cacheProvider.get(), routerProvider, eventsProvider.get());
  }
}
