/*
 * Sets the EmoneyPracticeViewModel.Factory field of an EmoneyPracticeActivity: injectMembers
 * resolves the provider once per call and passes the result to the static setter.
 */
package com.telvarix.android.core.presentation.practice;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmoneyPracticeActivity_MembersInjector implements MembersInjector<EmoneyPracticeActivity> {
  public final Provider<EmoneyPracticeViewModel.Factory> viewModelFactoryProvider;

  public EmoneyPracticeActivity_MembersInjector(
      Provider<EmoneyPracticeViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmoneyPracticeActivity> create(
      Provider<EmoneyPracticeViewModel.Factory> viewModelFactoryProvider) {
    return new EmoneyPracticeActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmoneyPracticeActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain assignment, so repeated calls overwrite the field and null is stored unchanged; it is
   * static, so a factory can be set without an injector.
   */
  public static void injectViewModelFactory(EmoneyPracticeActivity instance,
      EmoneyPracticeViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
