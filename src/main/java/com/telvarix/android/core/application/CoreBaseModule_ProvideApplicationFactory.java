/*
 * Gives Dagger the Application object that CoreBaseModule returns, through get() and the static
 * provideApplication.
 */
package com.telvarix.android.core.application;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideApplicationFactory implements Factory<Application> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideApplicationFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static CoreBaseModule_ProvideApplicationFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideApplicationFactory(module);
  }

  /**
   * Each call asks the module afresh. It fails with NullPointerException rather than handing on a
   * null Application.
   */
  public static Application provideApplication(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
