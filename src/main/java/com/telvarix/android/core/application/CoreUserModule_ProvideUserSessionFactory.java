/*
 * Gives Dagger the UserSession from CoreUserModule; get forwards to the static provideUserSession,
 * which calls the module with no other inputs.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.usersession.UserSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideUserSessionFactory implements Factory<UserSession> {
  public final CoreUserModule module;

  public CoreUserModule_ProvideUserSessionFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public UserSession get() {
    return provideUserSession(module);
  }

  public static CoreUserModule_ProvideUserSessionFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideUserSessionFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null; nothing is
   * cached, so every get repeats the module call.
   */
  public static UserSession provideUserSession(CoreUserModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideUserSession());
  }
}
