/*
 * Gives Dagger the FirebaseRemoteConfigManager from CoreExternalToolsModule; get forwards to the
 * static provideRemoteConfigManager, which calls the module with no arguments.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreExternalToolsModule_ProvideRemoteConfigManagerFactory implements Factory<FirebaseRemoteConfigManager> {
  public final CoreExternalToolsModule module;

  public CoreExternalToolsModule_ProvideRemoteConfigManagerFactory(
      CoreExternalToolsModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfigManager get() {
    return provideRemoteConfigManager(module);
  }

  public static CoreExternalToolsModule_ProvideRemoteConfigManagerFactory create(
      CoreExternalToolsModule module) {
    return new CoreExternalToolsModule_ProvideRemoteConfigManagerFactory(module);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module returns null; the
   * manager is not cached here, so each get repeats the module call.
   */
  public static FirebaseRemoteConfigManager provideRemoteConfigManager(
      CoreExternalToolsModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRemoteConfigManager());
  }
}
