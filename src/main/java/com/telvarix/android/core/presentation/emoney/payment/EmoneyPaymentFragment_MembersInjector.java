/*
 * Fills the PlayerController field of EmoneyPaymentFragment: injectMembers asks the provider for a
 * controller and passes it to the static setter, which assigns the fragment field directly.
 */
package com.telvarix.android.core.presentation.emoney.payment;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentFragment_MembersInjector implements MembersInjector<EmoneyPaymentFragment> {
  // The provider, the setter and the fragment field all use the name telvarixExoPlayerManager but
  // carry a PlayerController. Renaming the fragment field also means changing the assignment in
  // the setter.
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public EmoneyPaymentFragment_MembersInjector(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
  }

  public static MembersInjector<EmoneyPaymentFragment> create(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    return new EmoneyPaymentFragment_MembersInjector(telvarixExoPlayerManagerProvider);
  }

  @Override
  public void injectMembers(EmoneyPaymentFragment instance) {
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
  }

  public static void injectTelvarixExoPlayerManager(EmoneyPaymentFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }
}
