/*
 * create only wraps the provider and resolves nothing. Only injectMembers fetches a
 * PlayerController, and it passes that value to the static helper, which other code can also call
 * with a value of its own.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills telvarixExoPlayerManager on a fragment that has already been created, using a
 * PlayerController.
 */
public final class EmoneyTransportCheckBalanceFragment_MembersInjector implements MembersInjector<EmoneyTransportCheckBalanceFragment> {
  /**
   * The reference is final, so it cannot change after construction, and it is read once per
   * injectMembers call.
   */
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public EmoneyTransportCheckBalanceFragment_MembersInjector(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
  }

  public static MembersInjector<EmoneyTransportCheckBalanceFragment> create(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    return new EmoneyTransportCheckBalanceFragment_MembersInjector(telvarixExoPlayerManagerProvider);
  }

  @Override
  public void injectMembers(EmoneyTransportCheckBalanceFragment instance) {
    // No null check happens here, so whatever the provider returns, including null, is written to
    // the fragment.
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
  }

  /**
   * Writes the field directly. telvarixExoPlayerManager must therefore remain non-private and
   * assignable from PlayerController.
   */
  public static void injectTelvarixExoPlayerManager(EmoneyTransportCheckBalanceFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }
}
