/*
 * Dagger factory for the payment method selection delegate, built from the ActivityModule's
 * activity as a new handler on every get() call.
 */
package app.di2;

import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmoneyPaymentMethodSelectionDelegateFactory implements Factory {
    public final ActivityModule module;

    public EmoneyPaymentMethodSelectionDelegateFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // The activity is read from the module at call time, so each instance sees the module's
        // current field value.
        return (EmoneyPaymentMethodSelectionDelegate) Preconditions.checkNotNullFromProvides(new EmoneyPaymentMethodSelectionHandler(this.module.activity));
    }
}
