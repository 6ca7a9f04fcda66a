/*
 * Supplies EmoneyCheckUnconfirmedDelegate instances to Dagger by forwarding to
 * SharedUiDelegateModule. get() hands the stored module to the static provide method, which calls
 * the module and rejects a null result.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyCheckUnconfirmedDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedUiDelegateModule_ProvideEmoneyCheckUnconfirmedDelegateFactory implements Factory<EmoneyCheckUnconfirmedDelegate> {
  public final SharedUiDelegateModule module;

  public SharedUiDelegateModule_ProvideEmoneyCheckUnconfirmedDelegateFactory(
      SharedUiDelegateModule module) {
    this.module = module;
  }

  @Override
  public EmoneyCheckUnconfirmedDelegate get() {
    // The module method runs again on each call, and this class caches nothing, so any reuse of
    // one delegate depends on the module or on scoping outside this class.
    return provideEmoneyCheckUnconfirmedDelegate(module);
  }

  public static SharedUiDelegateModule_ProvideEmoneyCheckUnconfirmedDelegateFactory create(
      SharedUiDelegateModule module) {
    return new SharedUiDelegateModule_ProvideEmoneyCheckUnconfirmedDelegateFactory(module);
  }

  public static EmoneyCheckUnconfirmedDelegate provideEmoneyCheckUnconfirmedDelegate(
      SharedUiDelegateModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyCheckUnconfirmedDelegate());
  }
}
