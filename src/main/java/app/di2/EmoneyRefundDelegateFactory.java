/*
 * Dagger factory for the refund delegate; each get() wraps the module's activity in a new refund
 * handler, with no caching between calls.
 */
package app.di2;

import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmoneyRefundDelegateFactory implements Factory {
    public final ActivityModule module;

    public EmoneyRefundDelegateFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // The null check cannot fail here because the object was just constructed.
        return (EmoneyRefundDelegate) Preconditions.checkNotNullFromProvides(new EmoneyRefundHandler(this.module.activity));
    }
}
