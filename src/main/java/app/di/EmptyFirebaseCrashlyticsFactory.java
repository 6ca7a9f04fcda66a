/*
 * Supplies FirebaseCrashlyticsContract by creating a new EmptyFirebaseCrashlyticsContract on every
 * get() call; the module passed to the constructor is not kept.
 */
package app.di;

import com.telvarix.android.core.analytics.EmptyFirebaseCrashlyticsContract;
import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyFirebaseCrashlyticsFactory implements Factory<FirebaseCrashlyticsContract> {
  public EmptyFirebaseCrashlyticsFactory(DefaultAppModule module) {
  }

  @Override
  public final FirebaseCrashlyticsContract get() {
    return Preconditions.checkNotNullFromProvides(new EmptyFirebaseCrashlyticsContract());
  }
}
