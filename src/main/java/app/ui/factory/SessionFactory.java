/*
 * Builds a new Session on each get() by resolving a ScreenContext, a core.State, a data.Repository
 * and a scheduling.Scheduler, then passing them in that order to newInstance and on to the Session
 * constructor. The dependency list matches ReaderFactory's exactly; only the built type differs.
 * create mirrors the constructor, and newInstance builds from values a caller already holds.
 */
package app.ui.factory;

import di.Factory;

public final class SessionFactory implements Factory<Session> {
  /**
   * Supplies the ScreenContext, passed as the core argument.
   */
  private final inject.Provider<ScreenContext> coreProvider;

  private final inject.Provider<core.State> stateProvider;

  private final inject.Provider<data.Repository> repositoryProvider;

  private final inject.Provider<scheduling.Scheduler> schedulerProvider;

  public SessionFactory(
      inject.Provider<ScreenContext> coreProvider,
      inject.Provider<core.State> stateProvider,
      inject.Provider<data.Repository> repositoryProvider,
      inject.Provider<scheduling.Scheduler> schedulerProvider) {
    this.coreProvider = coreProvider;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static SessionFactory create(
      inject.Provider<ScreenContext> coreProvider,
      inject.Provider<core.State> stateProvider,
      inject.Provider<data.Repository> repositoryProvider,
      inject.Provider<scheduling.Scheduler> schedulerProvider) {
    return new SessionFactory(coreProvider, stateProvider, repositoryProvider, schedulerProvider);
  }

  public static Session newInstance(ScreenContext core, core.State state, data.Repository repository,
      scheduling.Scheduler scheduler) {
    return new Session(core, state, repository, scheduler);
  }

  @Override
  public Session get() {
    return newInstance(coreProvider.get(), stateProvider.get(), repositoryProvider.get(), schedulerProvider.get());
  }
}
