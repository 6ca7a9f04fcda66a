/*
 * Supplies FirebaseRemoteConfigManager by creating a new CoreFirebaseRemoteConfigManager on every
 * get() call; the module passed to the constructor is not stored or used.
 */
package app.di;

import com.telvarix.android.core.application.CoreFirebaseRemoteConfigManager;
import com.telvarix.android.core.application.FirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseRemoteConfigManagerFactory implements Factory<FirebaseRemoteConfigManager> {
  public FirebaseRemoteConfigManagerFactory(DefaultAppModule module) {
  }

  @Override
  public final FirebaseRemoteConfigManager get() {
    return Preconditions.checkNotNullFromProvides(new CoreFirebaseRemoteConfigManager());
  }
}
