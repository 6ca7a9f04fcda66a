/*
 * Builds DeleteRealmFiles objects for Dagger from a Context provider and a CoroutineScope
 * provider; get resolves both and passes them to newInstance, which calls the constructor
 * directly.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteRealmFiles_Factory implements Factory<DeleteRealmFiles> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so create is the only way to obtain this factory; it stores the providers without
   * calling them.
   */
  private DeleteRealmFiles_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Resolves context before the coroutine scope and creates a new DeleteRealmFiles each time;
   * nothing is cached.
   */
  @Override
  public DeleteRealmFiles get() {
    return newInstance(contextProvider.get(), coroutineScopeProvider.get());
  }

  public static DeleteRealmFiles_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new DeleteRealmFiles_Factory(contextProvider, coroutineScopeProvider);
  }

  public static DeleteRealmFiles newInstance(Context context, CoroutineScope coroutineScope) {
    return new DeleteRealmFiles(context, coroutineScope);
  }
}
