/*
 * Creates CheckUpdateAppAvailableUseCaseImpl for Dagger from a single
 * PreferencesUpdateAppRepository provider. create stores the provider, get resolves it and
 * constructs a new use case on each call, and newInstance builds one from a repository the caller
 * already has.
 */
package com.telvarix.android.core.domain.usecase.update;

import com.telvarix.android.core.infrastructure.persistence.update.PreferencesUpdateAppRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckUpdateAppAvailableUseCaseImpl_Factory implements Factory<CheckUpdateAppAvailableUseCaseImpl> {
  private final Provider<PreferencesUpdateAppRepository> preferencesUpdateAppRepositoryProvider;

  private CheckUpdateAppAvailableUseCaseImpl_Factory(
      Provider<PreferencesUpdateAppRepository> preferencesUpdateAppRepositoryProvider) {
    this.preferencesUpdateAppRepositoryProvider = preferencesUpdateAppRepositoryProvider;
  }

  @Override
  public CheckUpdateAppAvailableUseCaseImpl get() {
    // The sole dependency is resolved anew on every get call, and each call returns a separate use
    // case object.
    return new CheckUpdateAppAvailableUseCaseImpl(preferencesUpdateAppRepositoryProvider.get());
  }

  public static CheckUpdateAppAvailableUseCaseImpl_Factory create(
      Provider<PreferencesUpdateAppRepository> preferencesUpdateAppRepositoryProvider) {
    return new CheckUpdateAppAvailableUseCaseImpl_Factory(preferencesUpdateAppRepositoryProvider);
  }

  /**
   * Skips the provider entirely, so the repository passed in is used as given.
   */
  public static CheckUpdateAppAvailableUseCaseImpl newInstance(
      PreferencesUpdateAppRepository preferencesUpdateAppRepository) {
    return new CheckUpdateAppAvailableUseCaseImpl(preferencesUpdateAppRepository);
  }
}
