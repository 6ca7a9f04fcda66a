/*
 * Builds GetUpdateAppNecessityUseCaseImpl instances for Dagger from four providers: a
 * UseCaseHandler, an UpdateAppRepository, a PreferencesUpdateAppRepository and an Android Context.
 * Two update repositories are injected side by side, and the use case receives both. create stores
 * the providers without resolving them. get resolves all four and constructs a new use case on
 * each call, while newInstance does the same from ready values.
 */
package com.telvarix.android.core.domain.usecase.update;

import android.content.Context;

import com.telvarix.android.core.domain.model.update.UpdateAppRepository;
import com.telvarix.android.core.infrastructure.persistence.update.PreferencesUpdateAppRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetUpdateAppNecessityUseCaseImpl_Factory implements Factory<GetUpdateAppNecessityUseCaseImpl> {
  /**
   * Unlike the transaction factories, the handler comes first here and the Context comes last,
   * which mirrors this use case's constructor.
   */
  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<UpdateAppRepository> updateAppRepositoryProvider;

  private final Provider<PreferencesUpdateAppRepository> preferencesUpdateAppRepositoryProvider;

  private final Provider<Context> contextProvider;

  private GetUpdateAppNecessityUseCaseImpl_Factory(
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<UpdateAppRepository> updateAppRepositoryProvider,
      Provider<PreferencesUpdateAppRepository> preferencesUpdateAppRepositoryProvider,
      Provider<Context> contextProvider) {
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.updateAppRepositoryProvider = updateAppRepositoryProvider;
    this.preferencesUpdateAppRepositoryProvider = preferencesUpdateAppRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetUpdateAppNecessityUseCaseImpl get() {
    // Each of the four providers is asked once per call, in the order handler, update repository,
    // preferences repository, Context. That order must match the constructor and newInstance, and
    // every call yields a new object.
    return new GetUpdateAppNecessityUseCaseImpl(
        useCaseHandlerProvider.get(),
        updateAppRepositoryProvider.get(),
        preferencesUpdateAppRepositoryProvider.get(),
        contextProvider.get());
  }

  /**
   * The private constructor leaves this as the only way to get a factory. It resolves nothing, so
   * the Context and both repositories are first obtained at get time.
   */
  public static GetUpdateAppNecessityUseCaseImpl_Factory create(
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<UpdateAppRepository> updateAppRepositoryProvider,
      Provider<PreferencesUpdateAppRepository> preferencesUpdateAppRepositoryProvider,
      Provider<Context> contextProvider) {
    return new GetUpdateAppNecessityUseCaseImpl_Factory(
        useCaseHandlerProvider,
        updateAppRepositoryProvider,
        preferencesUpdateAppRepositoryProvider,
        contextProvider);
  }

  /**
   * Static construction without providers, taking the four dependencies in the same order as get.
   */
  public static GetUpdateAppNecessityUseCaseImpl newInstance(
      UseCaseHandler useCaseHandler,
      UpdateAppRepository updateAppRepository,
      PreferencesUpdateAppRepository preferencesUpdateAppRepository,
      Context context) {
    return new GetUpdateAppNecessityUseCaseImpl(
        useCaseHandler,
        updateAppRepository,
        preferencesUpdateAppRepository,
        context);
  }
}
