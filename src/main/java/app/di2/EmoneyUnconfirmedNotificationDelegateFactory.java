/*
 * Dagger factory for the unconfirmed-notification delegate; each get() builds a separate handler
 * around the activity held by the shared ActivityModule.
 */
package app.di2;

import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmoneyUnconfirmedNotificationDelegateFactory implements Factory {
    public final ActivityModule module;

    public EmoneyUnconfirmedNotificationDelegateFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // Callers wanting a single shared handler must cache the result themselves, because a new
        // one is made on every call.
        return (EmoneyUnconfirmedNotificationDelegate) Preconditions.checkNotNullFromProvides(new EmoneyUnconfirmedNotificationHandler(this.module.activity));
    }
}
