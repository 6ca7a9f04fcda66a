/*
 * Dagger factory for the unconfirmed-status delegate, creating a new handler bound to the module's
 * activity whenever get() is called.
 */
package app.di2;

import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmoneyUnconfirmedStatusDelegateFactory implements Factory {
    public final ActivityModule module;

    public EmoneyUnconfirmedStatusDelegateFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // A freshly constructed handler is never null, so the provides-null check always passes.
        return (EmoneyUnconfirmedStatusDelegate) Preconditions.checkNotNullFromProvides(new EmoneyUnconfirmedStatusHandler(this.module.activity));
    }
}
