/*
 * Supplies one delegate per shared screen, each built as the ForApp implementation around the
 * Activity given to the constructor. Every provider is scoped to ActivityScope, so within one
 * SharedUiDelegateComponent each delegate is created once, when first requested, and then reused.
 * The Activity is fixed when the module is constructed, so every delegate is tied to the activity
 * the component was created for.
 */
package com.telvarix.android.core.presentation

import android.app.Activity
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegate
import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegateForApp
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundDelegate
import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundDelegateForApp
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyCheckUnconfirmedDelegate
import com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed.EmoneyCheckUnconfirmedDelegateForApp
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationDelegate
import com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification.EmoneyUnconfirmedNotificationDelegateForApp
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusDelegate
import com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus.EmoneyUnconfirmedStatusDelegateForApp
import com.telvarix.android.core.presentation.transaction.RefundConfirmationDelegate
import com.telvarix.android.core.presentation.transaction.RefundConfirmationDelegateForApp
import dagger.Module
import dagger.Provides

/**
 * The activity stays referenced for as long as the component that owns this module is reachable. A
 * module built around one activity and then used to inject another gives the second activity
 * delegates bound to the first.
 */
@Module
class SharedUiDelegateModule(private val activity: Activity) {

    /**
     * Because of the scope, two fields of this type in one injected activity receive the same
     * instance.
     */
    @ActivityScope
    @Provides
    fun provideEmoneyCheckUnconfirmedDelegate(): EmoneyCheckUnconfirmedDelegate = EmoneyCheckUnconfirmedDelegateForApp(activity)

    @ActivityScope
    @Provides
    fun provideEmoneyPaymentMethodSelectionDelegate(): EmoneyPaymentMethodSelectionDelegate = EmoneyPaymentMethodSelectionDelegateForApp(activity)

    @ActivityScope
    @Provides
    fun provideEmoneyRefundDelegate(): EmoneyRefundDelegate = EmoneyRefundDelegateForApp(activity)

    @ActivityScope
    @Provides
    fun provideEmoneyUnconfirmedNotificationDelegate(): EmoneyUnconfirmedNotificationDelegate = EmoneyUnconfirmedNotificationDelegateForApp(activity)

    @ActivityScope
    @Provides
    fun provideEmoneyUnconfirmedStatusDelegate(): EmoneyUnconfirmedStatusDelegate = EmoneyUnconfirmedStatusDelegateForApp(activity)

    @ActivityScope
    @Provides
    fun provideRefundConfirmationDelegate(): RefundConfirmationDelegate = RefundConfirmationDelegateForApp(activity)
}
