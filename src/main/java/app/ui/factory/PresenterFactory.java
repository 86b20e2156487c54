/*
 * Builds a new Presenter on each get() from four dependencies, asking each provider anew in the
 * order context, options, router, auth. That is also the parameter order of newInstance and of the
 * Presenter constructor. create is a static alias for the constructor, and newInstance lets a
 * caller supply resolved values without any providers.
 */
package app.ui.factory;

import di.Factory;

public final class PresenterFactory implements Factory<Presenter> {
  private final inject.Provider<ScreenContext> contextProvider;

  private final inject.Provider<config.Options> configProvider;

  private final inject.Provider<config.Router> routerProvider;

  /**
   * Supplies an auth.Auth, whose value becomes the analytics argument of newInstance.
   */
  private final inject.Provider<auth.Auth> analyticsProvider;

  public PresenterFactory(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<config.Options> configProvider,
      inject.Provider<config.Router> routerProvider,
      inject.Provider<auth.Auth> analyticsProvider
      ) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.routerProvider = routerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static PresenterFactory create(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<config.Options> configProvider,
      inject.Provider<config.Router> routerProvider,
      inject.Provider<auth.Auth> analyticsProvider) {
    return new PresenterFactory(contextProvider, configProvider, routerProvider, analyticsProvider);
  }

  public static Presenter newInstance(ScreenContext core, config.Options config, config.Router router,
      auth.Auth analytics) {
    return new Presenter(core, config, router, analytics);
  }

  @Override
  public Presenter get() {
    return newInstance(contextProvider.get(), configProvider.get(), routerProvider.get(), analyticsProvider.get());
  }
}
