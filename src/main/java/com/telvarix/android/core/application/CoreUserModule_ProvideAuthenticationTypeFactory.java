/*
 * Exposes the AuthenticationToken.AuthenticationType chosen by CoreUserModule to Dagger; get
 * forwards to the static provideAuthenticationType, which calls the module with no other inputs.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideAuthenticationTypeFactory implements Factory<AuthenticationToken.AuthenticationType> {
  public final CoreUserModule module;

  public CoreUserModule_ProvideAuthenticationTypeFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public AuthenticationToken.AuthenticationType get() {
    return provideAuthenticationType(module);
  }

  public static CoreUserModule_ProvideAuthenticationTypeFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideAuthenticationTypeFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null; nothing is
   * cached, so each get asks the module again.
   */
  public static AuthenticationToken.AuthenticationType provideAuthenticationType(CoreUserModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAuthenticationType());
  }
}
