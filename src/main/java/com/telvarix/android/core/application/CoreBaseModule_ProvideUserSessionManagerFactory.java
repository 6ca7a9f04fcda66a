/*
 * Assembles the UserSessionManager binding from three dependencies. get() resolves
 * UserSessionFactory, UserSessionRepository and ApplicationEventService from their Providers. It
 * passes them, with CoreBaseModule, to provideUserSessionManager, which calls the module and
 * rejects a null manager.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBaseModule_ProvideUserSessionManagerFactory implements Factory<UserSessionManager> {
  public final CoreBaseModule module;

  /**
   * get() calls all three providers on every request and keeps none of their results, so any reuse
   * of these objects depends on how each Provider is bound.
   */
  public final Provider<UserSessionFactory> userSessionFactoryProvider;

  public final Provider<UserSessionRepository> userSessionRepositoryProvider;

  public final Provider<ApplicationEventService> applicationEventServiceProvider;

  /**
   * The three providers have distinct types. A swap between the constructor, create() and get()
   * would therefore fail to compile rather than pass the wrong object.
   */
  public CoreBaseModule_ProvideUserSessionManagerFactory(CoreBaseModule module,
      Provider<UserSessionFactory> userSessionFactoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    this.module = module;
    this.userSessionFactoryProvider = userSessionFactoryProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public UserSessionManager get() {
    // Java evaluates arguments left to right. The session factory is resolved first, then the
    // repository, then the event service, and any side effects of those providers happen in that
    // order.
    return provideUserSessionManager(module, userSessionFactoryProvider.get(), userSessionRepositoryProvider.get(), applicationEventServiceProvider.get());
  }

  /**
   * Exists alongside the constructor so callers can wire the factory from a static method. It
   * passes the same four arguments through unchanged.
   */
  public static CoreBaseModule_ProvideUserSessionManagerFactory create(CoreBaseModule module,
      Provider<UserSessionFactory> userSessionFactoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider) {
    return new CoreBaseModule_ProvideUserSessionManagerFactory(module, userSessionFactoryProvider, userSessionRepositoryProvider, applicationEventServiceProvider);
  }

  /**
   * Static entry for callers that already hold the three objects. A null UserSessionManager from
   * the module raises NullPointerException.
   */
  public static UserSessionManager provideUserSessionManager(CoreBaseModule instance,
      UserSessionFactory userSessionFactory, UserSessionRepository userSessionRepository,
      ApplicationEventService applicationEventService) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserSessionManager(userSessionFactory, userSessionRepository, applicationEventService));
  }
}
