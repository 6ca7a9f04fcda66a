/*
 * Gives Dagger the GooglePlayCheckService built by CoreExternalToolsModule; get delegates to the
 * static provideGooglePlayCheckService, which needs only the module instance.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreExternalToolsModule_ProvideGooglePlayCheckServiceFactory implements Factory<GooglePlayCheckService> {
  public final CoreExternalToolsModule module;

  public CoreExternalToolsModule_ProvideGooglePlayCheckServiceFactory(
      CoreExternalToolsModule module) {
    this.module = module;
  }

  @Override
  public GooglePlayCheckService get() {
    return provideGooglePlayCheckService(module);
  }

  public static CoreExternalToolsModule_ProvideGooglePlayCheckServiceFactory create(
      CoreExternalToolsModule module) {
    return new CoreExternalToolsModule_ProvideGooglePlayCheckServiceFactory(module);
  }

  /**
   * The module's result passes through checkNotNullFromProvides, which throws a
   * NullPointerException on null; this class keeps no result, so each get calls the module afresh.
   */
  public static GooglePlayCheckService provideGooglePlayCheckService(
      CoreExternalToolsModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideGooglePlayCheckService());
  }
}
