/*
 * Fills a TelvarixTerminalConnectionStatusFragment's viewModelFactory and telvarixExoPlayerManager
 * fields after construction. injectMembers draws one value from each provider and hands it to a
 * matching static setter, which assigns the field directly. The fragment receives a factory rather
 * than a view model, and builds view models itself through that factory's create(). The setters
 * only work while both fields stay non-private and visible in this package.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalConnectionStatusFragment_MembersInjector implements MembersInjector<TelvarixTerminalConnectionStatusFragment> {
  public final Provider<TelvarixTerminalConnectionStatusViewModel.Factory> viewModelFactoryProvider;

  /**
   * Supplies the PlayerController that is stored in the fragment's telvarixExoPlayerManager field.
   */
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public TelvarixTerminalConnectionStatusFragment_MembersInjector(
      Provider<TelvarixTerminalConnectionStatusViewModel.Factory> viewModelFactoryProvider,
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
  }

  @Override
  public void injectMembers(TelvarixTerminalConnectionStatusFragment instance) {
    // The view model factory is set first and the player controller second. Each value is drawn
    // from its provider once per call.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
  }

  public static MembersInjector<TelvarixTerminalConnectionStatusFragment> create(
      Provider<TelvarixTerminalConnectionStatusViewModel.Factory> viewModelFactoryProvider,
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    return new TelvarixTerminalConnectionStatusFragment_MembersInjector(viewModelFactoryProvider, telvarixExoPlayerManagerProvider);
  }

  public static void injectViewModelFactory(TelvarixTerminalConnectionStatusFragment instance,
      TelvarixTerminalConnectionStatusViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTelvarixExoPlayerManager(TelvarixTerminalConnectionStatusFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }
}
