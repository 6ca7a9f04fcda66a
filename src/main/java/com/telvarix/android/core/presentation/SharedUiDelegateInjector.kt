/*
 * Lists inject overloads for the six shared e-money and refund activities, so code can request
 * injection without depending on the Dagger component. SharedUiDelegateComponent implements these
 * overloads, and Dagger generates their bodies.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionActivity
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundActivity
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyTransportCheckUnconfirmedActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationActivity
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusActivity
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity

interface SharedUiDelegateInjector {
    fun inject(activity: EmoneyPaymentMethodSelectionActivity)
    fun inject(activity: EmoneyRefundActivity)
    fun inject(activity: EmoneyTransportCheckUnconfirmedActivity)
    fun inject(activity: EmoneyUnconfirmedNotificationActivity)
    fun inject(activity: EmoneyUnconfirmedStatusActivity)
    fun inject(activity: RefundConfirmationActivity)
}
