/*
 * Builds a ScreenContext, the first dependency of Controller, ListScreen, Presenter, Reader,
 * Screen, Session and ViewModel in the other factories. It is made from a ScreenView, a Loader, an
 * Auth, a ScreenState and a core.Router. get() resolves all five providers on every call in that
 * order, so each call yields a new ScreenContext. ContentFactory builds the ScreenView type and
 * ViewFactory the ScreenState type, each from its own provider.
 */
package app.ui.factory;

import di.Factory;

public final class ScreenStateFactory implements Factory<ScreenContext> {
  private final inject.Provider<ScreenView> viewProvider;

  private final inject.Provider<loading.Loader> loaderProvider;

  /**
   * Supplies an auth.Auth, passed as the cache argument.
   */
  private final inject.Provider<auth.Auth> cacheProvider;

  private final inject.Provider<ScreenState> stateProvider;

  /**
   * This is core.Router, not the config.Router that PresenterFactory takes.
   */
  private final inject.Provider<core.Router> routerProvider;

  public ScreenStateFactory(
      inject.Provider<ScreenView> viewProvider,
      inject.Provider<loading.Loader> loaderProvider,
      inject.Provider<auth.Auth> cacheProvider,
      inject.Provider<ScreenState> stateProvider,
      inject.Provider<core.Router> routerProvider) {
    this.viewProvider = viewProvider;
    this.loaderProvider = loaderProvider;
    this.cacheProvider = cacheProvider;
    this.stateProvider = stateProvider;
    this.routerProvider = routerProvider;
  }

  public static ScreenStateFactory create(
      inject.Provider<ScreenView> viewProvider,
      inject.Provider<loading.Loader> loaderProvider,
      inject.Provider<auth.Auth> cacheProvider,
      inject.Provider<ScreenState> stateProvider,
      inject.Provider<core.Router> routerProvider) {
    return new ScreenStateFactory(viewProvider, loaderProvider, cacheProvider, stateProvider, routerProvider);
  }

  public static ScreenContext newInstance(ScreenView view, loading.Loader loader, auth.Auth cache,
      ScreenState state, core.Router router) {
    return new ScreenContext(view, loader, cache, state, router);
  }

  @Override
  public ScreenContext get() {
    return newInstance(viewProvider.get(), loaderProvider.get(), cacheProvider.get(), stateProvider.get(), routerProvider.get());
  }
}
