/*
 * Dagger factory that supplies the refund confirmation delegate, wrapping the ActivityModule's
 * activity in a new handler on every request.
 */
package app.di2;

import com.telvarix.android.core.presentation.transaction.RefundConfirmationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RefundConfirmationDelegateFactory implements Factory {
    public final ActivityModule module;

    public RefundConfirmationDelegateFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // No instance is kept, so two get() calls return two distinct handlers.
        return (RefundConfirmationDelegate) Preconditions.checkNotNullFromProvides(new RefundConfirmationHandler(this.module.activity));
    }
}
