/*
 * Builds NewsRepositoryImpl instances for dependency injection from two providers, one for the
 * news API client and one for the read-state manager. A container gets the factory through create
 * and calls get whenever it needs a repository; get pulls one value from each provider and hands
 * them to newInstance, which calls the repository constructor.
 */
package com.telvarix.android.core.infrastructure.repository.news;

import com.telvarix.android.core.infrastructure.api.client.NewsClient;
import com.telvarix.android.core.infrastructure.persistence.news.NewsReadStateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsRepositoryImpl_Factory implements Factory<NewsRepositoryImpl> {
  private final Provider<NewsClient> newsApiClientProvider;

  private final Provider<NewsReadStateManager> newsReadStateManagerProvider;

  private NewsRepositoryImpl_Factory(Provider<NewsClient> newsApiClientProvider,
      Provider<NewsReadStateManager> newsReadStateManagerProvider) {
    this.newsApiClientProvider = newsApiClientProvider;
    this.newsReadStateManagerProvider = newsReadStateManagerProvider;
  }

  @Override public NewsRepositoryImpl get() {
    // Java evaluates arguments left to right, so the client provider is called first; if either
    // get throws, no repository is built. Each call constructs a new repository.
    return newInstance(newsApiClientProvider.get(), newsReadStateManagerProvider.get());
  }

  public static NewsRepositoryImpl_Factory create(
      Provider<NewsClient> newsApiClientProvider,
      Provider<NewsReadStateManager> newsReadStateManagerProvider) {
    return new NewsRepositoryImpl_Factory(newsApiClientProvider, newsReadStateManagerProvider);
  }

  public static NewsRepositoryImpl newInstance(NewsClient newsApiClient,
      NewsReadStateManager newsReadStateManager) {
    return new NewsRepositoryImpl(newsApiClient, newsReadStateManager);
  }
}
