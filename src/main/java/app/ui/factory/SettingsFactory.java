/*
 * Builds a Settings from a config.Config, a config.User, a Source and three Boolean flags:
 * enabled, debug and premium. get() resolves all six providers on each call and passes them to
 * newInstance. Its three flag parameters are primitive boolean, so each Boolean is unboxed there.
 * create mirrors the constructor.
 */
package app.ui.factory;

import di.Factory;

public final class SettingsFactory implements Factory<Settings> {
  private final inject.Provider<config.Config> configProvider;

  private final inject.Provider<config.User> userProvider;

  private final inject.Provider<Source> sourceProvider;

  /**
   * The three Boolean providers share one type and differ only by position, so mixing up their
   * order in create or the constructor still compiles.
   */
  private final inject.Provider<Boolean> enabledProvider;

  private final inject.Provider<Boolean> debugProvider;

  private final inject.Provider<Boolean> premiumProvider;

  public SettingsFactory(
      inject.Provider<config.Config> configProvider,
      inject.Provider<config.User> userProvider,
      inject.Provider<Source> sourceProvider,
      inject.Provider<Boolean> enabledProvider,
      inject.Provider<Boolean> debugProvider,
      inject.Provider<Boolean> premiumProvider) {
    this.configProvider = configProvider;
    this.userProvider = userProvider;
    this.sourceProvider = sourceProvider;
    this.enabledProvider = enabledProvider;
    this.debugProvider = debugProvider;
    this.premiumProvider = premiumProvider;
  }

  public static SettingsFactory create(
      inject.Provider<config.Config> configProvider,
      inject.Provider<config.User> userProvider,
      inject.Provider<Source> sourceProvider,
      inject.Provider<Boolean> enabledProvider,
      inject.Provider<Boolean> debugProvider,
      inject.Provider<Boolean> premiumProvider) {
    return new SettingsFactory(configProvider, userProvider, sourceProvider, enabledProvider, debugProvider, premiumProvider);
  }

  public static Settings newInstance(config.Config config, config.User user, Source source, boolean enabled,
      boolean debug, boolean premium) {
    return new Settings(config, user, source, enabled, debug, premium);
  }

  @Override
  public Settings get() {
    // Arguments are evaluated left to right and unboxed here: with flag providers giving true,
    // null and false, config, user and source are fetched, then the null debug value throws a
    // NullPointerException before any Settings exists.
    return newInstance(configProvider.get(), userProvider.get(), sourceProvider.get(), enabledProvider.get(), debugProvider.get(), premiumProvider.get());
  }
}
