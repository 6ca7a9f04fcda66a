/*
 * Declares the Dagger subcomponent that injects the shared e-money and refund screens, with
 * SharedUiDelegateModule supplying their delegates. A caller passes a module built around the
 * activity to the Factory and then calls the matching inject overload. Callers can hold the result
 * as SharedUiDelegateInjector instead of this concrete type.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionActivity
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundActivity
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity
import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [SharedUiDelegateModule::class])
interface SharedUiDelegateComponent: SharedUiDelegateInjector {

    /**
     * A Factory with a module parameter makes the module a required argument, so the component
     * cannot be created without an activity.
     */
    @Subcomponent.Factory
    interface Factory {
        fun create(module: SharedUiDelegateModule): SharedUiDelegateComponent
    }

    override fun inject(activity: EmoneyPaymentMethodSelectionActivity)
    override fun inject(activity: EmoneyRefundActivity)
    override fun inject(activity: EmoneyTransportCheckUnconfirmedActivity)
    override fun inject(activity: EmoneyUnconfirmedNotificationActivity)
    override fun inject(activity: EmoneyUnconfirmedStatusActivity)
    override fun inject(activity: RefundConfirmationActivity)
}
