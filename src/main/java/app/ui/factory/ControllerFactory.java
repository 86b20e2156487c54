/*
 * Builds a new Controller on every get() from one ScreenContext taken fresh from contextProvider;
 * create mirrors the constructor, and newInstance skips the provider when a context is already in
 * hand.
 */
package app.ui.factory;

import di.Factory;

public final class ControllerFactory implements Factory<Controller> {
  private final inject.Provider<ScreenContext> contextProvider;

  public ControllerFactory(inject.Provider<ScreenContext> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ControllerFactory create(inject.Provider<ScreenContext> contextProvider) {
    return new ControllerFactory(contextProvider);
  }

  public static Controller newInstance(ScreenContext context) {
    return new Controller(context);
  }

  @Override
  public Controller get() {
    return newInstance(contextProvider.get());
  }
}
