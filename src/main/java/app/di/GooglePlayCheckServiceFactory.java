/*
 * Supplies GooglePlayCheckService by wrapping the Application from the injected provider in a new
 * GooglePlayCheckServiceImpl on each get() call. The module argument is neither stored nor used.
 */
package app.di;

import android.app.Application;

import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService;
import com.telvarix.android.storespaymentssdk.internal.infrastructure.service.googleplay.GooglePlayCheckServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class GooglePlayCheckServiceFactory implements Factory<GooglePlayCheckService> {
  public final Provider<Application> applicationProvider;

  public GooglePlayCheckServiceFactory(DefaultAppModule module,
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public final GooglePlayCheckService get() {
    // Read on every get() rather than in the constructor, so the Application is resolved only when
    // a service is actually requested.
    Application application = applicationProvider.get();
    return Preconditions.checkNotNullFromProvides(new GooglePlayCheckServiceImpl(application));
  }
}
