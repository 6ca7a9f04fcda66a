/*
 * Exposes the authentication token String from CoreUserModule to Dagger; get and the static
 * provideAuthenticationToken both end in the module call, and a null result is rejected with a
 * NullPointerException.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideAuthenticationTokenFactory implements Factory<String> {
  public final CoreUserModule module;

  public CoreUserModule_ProvideAuthenticationTokenFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAuthenticationToken(module);
  }

  /**
   * Wraps the given module without reading from it yet.
   */
  public static CoreUserModule_ProvideAuthenticationTokenFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideAuthenticationTokenFactory(module);
  }

  public static String provideAuthenticationToken(CoreUserModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAuthenticationToken());
  }
}
