/*
 * Supplies RevisionRepositoryImpl instances for dependency injection from a single provider of the
 * revision API client: create wraps the provider, and get resolves the client and passes it to
 * newInstance, which calls the constructor.
 */
package com.telvarix.android.core.infrastructure.repository.revision;

import com.telvarix.android.core.infrastructure.api.client.RevisionClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RevisionRepositoryImpl_Factory implements Factory<RevisionRepositoryImpl> {
  private final Provider<RevisionClient> revisionApiClientProvider;

  private RevisionRepositoryImpl_Factory(Provider<RevisionClient> revisionApiClientProvider) {
    this.revisionApiClientProvider = revisionApiClientProvider;
  }

  @Override public RevisionRepositoryImpl get() {
    // The client is resolved on every call, so each call yields a new repository.
    return newInstance(revisionApiClientProvider.get());
  }

  public static RevisionRepositoryImpl_Factory create(
      Provider<RevisionClient> revisionApiClientProvider) {
    return new RevisionRepositoryImpl_Factory(revisionApiClientProvider);
  }

  public static RevisionRepositoryImpl newInstance(RevisionClient revisionApiClient) {
    return new RevisionRepositoryImpl(revisionApiClient);
  }
}
