/*
 * Exposes SharedUiDelegateModule.provideEmoneyUnconfirmedStatusDelegate as a Dagger Factory. The
 * constructor and create() both store the module, and get() passes it to the static method, which
 * returns the module's delegate after a null check.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedUiDelegateModule_ProvideEmoneyUnconfirmedStatusDelegateFactory implements Factory<EmoneyUnconfirmedStatusDelegate> {
  public final SharedUiDelegateModule module;

  public SharedUiDelegateModule_ProvideEmoneyUnconfirmedStatusDelegateFactory(
      SharedUiDelegateModule module) {
    this.module = module;
  }

  @Override
  public EmoneyUnconfirmedStatusDelegate get() {
    // No instance is kept between calls; each get() asks the module again.
    return provideEmoneyUnconfirmedStatusDelegate(module);
  }

  public static SharedUiDelegateModule_ProvideEmoneyUnconfirmedStatusDelegateFactory create(
      SharedUiDelegateModule module) {
    return new SharedUiDelegateModule_ProvideEmoneyUnconfirmedStatusDelegateFactory(module);
  }

  public static EmoneyUnconfirmedStatusDelegate provideEmoneyUnconfirmedStatusDelegate(
      SharedUiDelegateModule instance) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyUnconfirmedStatusDelegate());
  }
}
