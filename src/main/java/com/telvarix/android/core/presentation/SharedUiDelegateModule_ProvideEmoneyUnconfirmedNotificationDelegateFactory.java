/*
 * Provides EmoneyUnconfirmedNotificationDelegate objects to Dagger by delegating to
 * SharedUiDelegateModule. create() wraps a module, get() passes it to the static provide method,
 * and that method calls the module and null-checks the result.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedUiDelegateModule_ProvideEmoneyUnconfirmedNotificationDelegateFactory implements Factory<EmoneyUnconfirmedNotificationDelegate> {
  public final SharedUiDelegateModule module;

  public SharedUiDelegateModule_ProvideEmoneyUnconfirmedNotificationDelegateFactory(
      SharedUiDelegateModule module) {
    this.module = module;
  }

  @Override
  public EmoneyUnconfirmedNotificationDelegate get() {
    // Every call goes back to the module, so whether callers share one delegate is decided by the
    // module's own method.
    return provideEmoneyUnconfirmedNotificationDelegate(module);
  }

  public static SharedUiDelegateModule_ProvideEmoneyUnconfirmedNotificationDelegateFactory create(
      SharedUiDelegateModule module) {
    return new SharedUiDelegateModule_ProvideEmoneyUnconfirmedNotificationDelegateFactory(module);
  }

  public static EmoneyUnconfirmedNotificationDelegate provideEmoneyUnconfirmedNotificationDelegate(
      SharedUiDelegateModule instance) {
    // A null from the module raises a NullPointerException, so a missing delegate fails here
    // rather than later in the UI.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyUnconfirmedNotificationDelegate());
  }
}
