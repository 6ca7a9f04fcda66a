/*
 * Bundles the dependencies and the caller's callback for one accepted-payment-methods load, and
 * posts load failures to the main handler. The callback is held only weakly, so if the caller has
 * been garbage-collected before an error arrives, reportError does nothing.
 */
package com.telvarix.android.storespaymentssdk.internal.paymentmethod

import android.os.Handler
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadCallback
import com.telvarix.android.storespaymentssdk.AcceptedPaymentMethodsLoadError
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

/**
 * Holds the state of a load of all [com.telvarix.android.storespaymentssdk.AcceptedPaymentMethod]
 * available for the shop identified by [shopId]
 */
internal class AcceptedPaymentMethodsLoadTask(
    val shopId: String,
    val shopRepository: ShopRepository,
    val mainHandler: Handler,
    callback: AcceptedPaymentMethodsLoadCallback,
    val emoneyInitializationService: EmoneyInitializationService,
    val scope: CoroutineScope
) {

    /**
     * Weak so that a pending background load does not keep the caller, such as a screen, alive.
     * Readers must handle get() returning null.
     */
    val callbackRef: WeakReference<AcceptedPaymentMethodsLoadCallback> = WeakReference(callback)

    fun reportError(error: AcceptedPaymentMethodsLoadError) {
        // The callback is resolved before posting, and the lambda then holds a strong reference,
        // so once posted the failure is delivered even if the caller's other references go away.
        callbackRef.get()?.let {
            mainHandler.post {
                deliverLoadFailure(it, error)
            }
        }
    }

    private fun deliverLoadFailure(
        callback: AcceptedPaymentMethodsLoadCallback,
        error: AcceptedPaymentMethodsLoadError
    ) {
        callback.onAcceptedPaymentMethodsLoadFailed(error)
    }
}
