/*
 * Builds a Screen from a ScreenContext, a core.AppSettings, a core.Navigator, an
 * analytics.Analytics, the same-package Settings type that SettingsFactory builds, and a Theme.
 * get() resolves five of the providers at call time but hands navigatorProvider over whole, so the
 * factory itself never calls navigatorProvider.get() and any navigator lookup happens inside
 * Screen. create mirrors the constructor, and newInstance accepts resolved values plus the
 * navigator provider.
 */
package app.ui.factory;

import di.Factory;

public final class ScreenFactory implements Factory<Screen> {
  private final inject.Provider<ScreenContext> contextProvider;

  /**
   * Supplies core.AppSettings, a different type from the Settings that sessionProvider supplies.
   */
  private final inject.Provider<core.AppSettings> settingsProvider;

  private final inject.Provider<core.Navigator> navigatorProvider;

  private final inject.Provider<analytics.Analytics> analyticsProvider;

  /**
   * Supplies the same-package Settings, passed as the session argument; ViewFactory takes a
   * provider of this same type.
   */
  private final inject.Provider<Settings> sessionProvider;

  private final inject.Provider<Theme> themeProvider;

  public ScreenFactory(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<core.AppSettings> settingsProvider,
      inject.Provider<core.Navigator> navigatorProvider,
      inject.Provider<analytics.Analytics> analyticsProvider,
      inject.Provider<Settings> sessionProvider,
      inject.Provider<Theme> themeProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.themeProvider = themeProvider;
  }

  public static ScreenFactory create(
      inject.Provider<ScreenContext> contextProvider,
      inject.Provider<core.AppSettings> settingsProvider,
      inject.Provider<core.Navigator> navigatorProvider,
      inject.Provider<analytics.Analytics> analyticsProvider,
      inject.Provider<Settings> sessionProvider,
      inject.Provider<Theme> themeProvider) {
    return new ScreenFactory(contextProvider, settingsProvider, navigatorProvider, analyticsProvider, sessionProvider, themeProvider);
  }

  /**
   * The navigator parameter stays a provider here too, so direct callers must pass an
   * inject.Provider rather than a Navigator.
   */
  public static Screen newInstance(ScreenContext context, core.AppSettings settings,
      inject.Provider<core.Navigator> navigator, analytics.Analytics analytics, Settings session,
      Theme theme) {
    return new Screen(context, settings, navigator, analytics, session, theme);
  }

  @Override
  public Screen get() {
    // The navigator is handed over as its provider, not as an instance.
    return newInstance(contextProvider.get(), settingsProvider.get(), navigatorProvider, analyticsProvider.get(), sessionProvider.get(), themeProvider.get());
  }
}
