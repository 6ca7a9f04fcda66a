/*
 * Builds the NotificationManager binding. get() first resolves a Context from contextProvider,
 * then passes it with the module to provideNotificationManager, which asks CoreBaseModule for the
 * manager and rejects null.
 */
package com.telvarix.android.core.application;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBaseModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  public final CoreBaseModule module;

  /**
   * get() calls this on every request before the module method. Which Context arrives depends on
   * how Context is bound.
   */
  public final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideNotificationManagerFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(module, contextProvider.get());
  }

  public static CoreBaseModule_ProvideNotificationManagerFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  /**
   * This static form serves callers that already have a Context. A null manager from the module
   * becomes a NullPointerException here.
   */
  public static NotificationManager provideNotificationManager(CoreBaseModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(context));
  }
}
