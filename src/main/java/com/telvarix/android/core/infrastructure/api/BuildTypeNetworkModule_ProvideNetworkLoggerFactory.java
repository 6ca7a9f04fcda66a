/*
 * Supplies the okhttp3 Interceptor built by the module's provideNetworkLogger method, and hands
 * every get() call to that method without caching the result.
 */
package com.telvarix.android.core.infrastructure.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class BuildTypeNetworkModule_ProvideNetworkLoggerFactory implements Factory<Interceptor> {
  public final BuildTypeNetworkModule module;

  public BuildTypeNetworkModule_ProvideNetworkLoggerFactory(BuildTypeNetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideNetworkLogger(module);
  }

  public static BuildTypeNetworkModule_ProvideNetworkLoggerFactory create(
      BuildTypeNetworkModule module) {
    return new BuildTypeNetworkModule_ProvideNetworkLoggerFactory(module);
  }

  public static Interceptor provideNetworkLogger(BuildTypeNetworkModule instance) {
    // A null return from the module raises NullPointerException here rather than passing null to
    // whatever consumes the interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkLogger());
  }
}
