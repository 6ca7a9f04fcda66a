/*
 * Declares a closed hierarchy of the states a QR code payment can be in, from pending and polling
 * through cancellation, failure and several timeouts to success.
 */
package com.telvarix.android.core.presentation.qrcode

import com.telvarix.android.core.domain.model.transaction.Transaction

public sealed class PaymentStatus {
    public data object Canceled : PaymentStatus()
    public data object CancelFailed : PaymentStatus()
    public data object Canceling : PaymentStatus()
    public data object Failed : PaymentStatus()
    public data object Pending : PaymentStatus()
    public data object Polling : PaymentStatus()
    public data object Processing : PaymentStatus()
    public data object RequestingCancellation : PaymentStatus()
    public data object RequiresCustomerConfirmation : PaymentStatus()
    /**
     * This is the only state that carries data: the completed transaction. It is compared by value
     * through the data class equals.
     */
    public data class Succeeded(val transaction: Transaction) : PaymentStatus()
    public data object TimeoutCustomConfirmation : PaymentStatus()
    public data object TimeoutQRCode : PaymentStatus()
    public data object TimeoutWechat : PaymentStatus()
}
