/*
 * Builds a new ScreenView on each get() by asking sourceProvider for a content.ContentSource and
 * passing it to newInstance, which callers can also use directly with a source they already hold.
 */
package app.ui.factory;

import di.Factory;

public final class ContentFactory implements Factory<ScreenView> {
  private final inject.Provider<content.ContentSource> sourceProvider;

  public ContentFactory(inject.Provider<content.ContentSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ContentFactory create(inject.Provider<content.ContentSource> sourceProvider) {
    return new ContentFactory(sourceProvider);
  }

  public static ScreenView newInstance(content.ContentSource source) {
    return new ScreenView(source);
  }

  @Override
  public ScreenView get() {
    return newInstance(sourceProvider.get());
  }
}
