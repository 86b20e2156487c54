/*
 * Builds a ScreenState from one Settings taken fresh from sourceProvider on every get();
 * newInstance skips the provider when a Settings is already in hand.
 */
package app.ui.factory;

import di.Factory;

public final class ViewFactory implements Factory<ScreenState> {
  private final inject.Provider<Settings> sourceProvider;

  public ViewFactory(inject.Provider<Settings> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ViewFactory create(inject.Provider<Settings> sourceProvider) {
    return new ViewFactory(sourceProvider);
  }

  public static ScreenState newInstance(Settings source) {
    return new ScreenState(source);
  }

  @Override
  public ScreenState get() {
    return newInstance(sourceProvider.get());
  }
}
