/*
 * Sets one field of an EmoneyPracticeFragment from a PlayerController provider: injectMembers
 * resolves the provider on every call and passes the value to the static setter.
 */
package com.telvarix.android.core.presentation.practice;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Injects the player controller, under the field name telvarixExoPlayerManager.
 */
public final class EmoneyPracticeFragment_MembersInjector implements MembersInjector<EmoneyPracticeFragment> {
  public final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  public EmoneyPracticeFragment_MembersInjector(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
  }

  public static MembersInjector<EmoneyPracticeFragment> create(
      Provider<PlayerController> telvarixExoPlayerManagerProvider) {
    return new EmoneyPracticeFragment_MembersInjector(telvarixExoPlayerManagerProvider);
  }

  @Override
  public void injectMembers(EmoneyPracticeFragment instance) {
    // get() runs again on every injection, so whether fragments share a controller depends on how
    // the provider is bound.
    injectTelvarixExoPlayerManager(instance, telvarixExoPlayerManagerProvider.get());
  }

  /**
   * Public and static, so a controller can be assigned directly; it overwrites any earlier value
   * without checks.
   */
  public static void injectTelvarixExoPlayerManager(EmoneyPracticeFragment instance,
      PlayerController telvarixExoPlayerManager) {
    instance.telvarixExoPlayerManager = telvarixExoPlayerManager;
  }
}
