/*
 * Dagger factory that supplies the check-unconfirmed delegate by wrapping the module's activity in
 * a new handler each time get() is called.
 */
package app.di2;

import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyCheckUnconfirmedDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmoneyCheckUnconfirmedDelegateFactory implements Factory {
    public final ActivityModule module;

    public EmoneyCheckUnconfirmedDelegateFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // A new expression never yields null, so this provides-null check always passes.
        return (EmoneyCheckUnconfirmedDelegate) Preconditions.checkNotNullFromProvides(new EmoneyCheckUnconfirmedHandler(this.module.activity));
    }
}
