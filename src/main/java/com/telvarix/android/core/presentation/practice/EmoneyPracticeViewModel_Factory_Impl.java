/*
 * Adapts EmoneyPracticeViewModel.Factory onto a delegate factory, so callers pass only a
 * SavedStateHandle and the delegate supplies the view model's other dependencies. Each static
 * method wraps one new adapter in an InstanceFactory, so every get on the returned provider yields
 * that same adapter.
 */
package com.telvarix.android.core.presentation.practice;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyPracticeViewModel_Factory_Impl implements EmoneyPracticeViewModel.Factory {
  private final EmoneyPracticeViewModel_Factory delegateFactory;

  public EmoneyPracticeViewModel_Factory_Impl(EmoneyPracticeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyPracticeViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static javax.inject.Provider<EmoneyPracticeViewModel.Factory> create(
      EmoneyPracticeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPracticeViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create above and differs only in the declared provider type it
   * returns.
   */
  public static Provider<EmoneyPracticeViewModel.Factory> createFactoryProvider(
      EmoneyPracticeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPracticeViewModel_Factory_Impl(delegateFactory));
  }
}
