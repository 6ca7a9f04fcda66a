/*
 * Builds the ContentResolver binding. get() first resolves a Context from contextProvider, then
 * passes it with the module to provideContentResolver, which asks CoreBaseModule for the resolver
 * and rejects null.
 */
package com.telvarix.android.core.application;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBaseModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  public final CoreBaseModule module;

  /**
   * get() calls this Provider on every request, before the module method runs. Whether the same
   * Context comes back each time depends on how that Context is bound.
   */
  public final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideContentResolverFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(module, contextProvider.get());
  }

  public static CoreBaseModule_ProvideContentResolverFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideContentResolverFactory(module, contextProvider);
  }

  /**
   * Callers that already hold a Context can use this static form and skip the provider. A null
   * resolver from the module raises NullPointerException.
   */
  public static ContentResolver provideContentResolver(CoreBaseModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
  }
}
