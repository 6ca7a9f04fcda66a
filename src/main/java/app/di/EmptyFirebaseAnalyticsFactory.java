/*
 * Supplies FirebaseAnalyticsContract as a new EmptyFirebaseAnalyticsContract on each get() call,
 * and ignores the module passed to the constructor.
 */
package app.di;

import com.telvarix.android.core.analytics.EmptyFirebaseAnalyticsContract;
import com.telvarix.android.core.analytics.FirebaseAnalyticsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyFirebaseAnalyticsFactory implements Factory<FirebaseAnalyticsContract> {
  public EmptyFirebaseAnalyticsFactory(DefaultAppModule module) {
  }

  @Override
  public final FirebaseAnalyticsContract get() {
    return Preconditions.checkNotNullFromProvides(new EmptyFirebaseAnalyticsContract());
  }
}
