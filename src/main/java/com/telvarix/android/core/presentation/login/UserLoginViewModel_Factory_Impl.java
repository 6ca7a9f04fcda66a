/*
 * Exposes UserLoginViewModel_Factory through the UserLoginViewModel.Factory interface, forwarding
 * the SavedStateHandle given to create() to the delegate's get. Each static method wraps one new
 * adapter in an InstanceFactory, so the returned provider always yields that adapter.
 */
package com.telvarix.android.core.presentation.login;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class UserLoginViewModel_Factory_Impl implements UserLoginViewModel.Factory {
  private final UserLoginViewModel_Factory delegateFactory;

  public UserLoginViewModel_Factory_Impl(UserLoginViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UserLoginViewModel create(SavedStateHandle savedStateHandle) {
    // Passes the handle through unchanged; this class does no null check.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<UserLoginViewModel.Factory> createFactoryProvider(
      UserLoginViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UserLoginViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<UserLoginViewModel.Factory> create(
      UserLoginViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new UserLoginViewModel_Factory_Impl(delegateFactory));
  }
}
