/*
 * Field-injects the check-unconfirmed fragment's player controller. injectMembers asks the
 * provider for one PlayerController per call and passes it to the static
 * injectTelvarixExoPlayerManager, which assigns the fragment's field.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Supplies the fragment's PlayerController. The field keeps the telvarixExoPlayerManager name
 * although its type is the PlayerController interface.
 */
public final class EmoneyTransportCheckUnconfirmedFragment_MembersInjector implements MembersInjector<EmoneyTransportCheckUnconfirmedFragment> {
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public EmoneyTransportCheckUnconfirmedFragment_MembersInjector(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
  }

  public static MembersInjector<EmoneyTransportCheckUnconfirmedFragment> create(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    return new EmoneyTransportCheckUnconfirmedFragment_MembersInjector(telvarixExoPlayerManagerProvider);
  }

  @Override
  public void injectMembers(EmoneyTransportCheckUnconfirmedFragment instance) {
    // The provider is queried on each call, so whether two fragments share a controller depends on
    // the binding's scope, not on this class.
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
  }

  /**
   * Public, so the field can be set to a given controller without a provider.
   */
  public static void injectTelvarixExoPlayerManager(EmoneyTransportCheckUnconfirmedFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }
}
