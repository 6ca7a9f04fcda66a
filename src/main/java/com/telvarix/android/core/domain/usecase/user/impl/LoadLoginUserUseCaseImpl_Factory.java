/*
 * Supplies LoadLoginUserUseCaseImpl to Dagger from a String identifier, a UserRepository and a
 * FlowUseCaseHandler. create() keeps the three providers unresolved. get() resolves them in
 * constructor order and passes the values to newInstance(), which runs the constructor.
 */
package com.telvarix.android.core.domain.usecase.user.impl;

import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadLoginUserUseCaseImpl_Factory implements Factory<LoadLoginUserUseCaseImpl> {
  /**
   * The identifier is read from this provider on every get(), so each use case built carries
   * whatever string the provider returns at that moment.
   */
  private final Provider<String> userIdentifierProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private LoadLoginUserUseCaseImpl_Factory(Provider<String> userIdentifierProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.userIdentifierProvider = userIdentifierProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadLoginUserUseCaseImpl get() {
    return newInstance(userIdentifierProvider.get(), userRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadLoginUserUseCaseImpl_Factory create(Provider<String> userIdentifierProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadLoginUserUseCaseImpl_Factory(userIdentifierProvider, userRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Argument order matches the constructor, and get() depends on it when it forwards the resolved
   * values; each call constructs a separate use case.
   */
  public static LoadLoginUserUseCaseImpl newInstance(String userIdentifier,
      UserRepository userRepository, FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadLoginUserUseCaseImpl(userIdentifier, userRepository, flowUseCaseHandler);
  }
}
