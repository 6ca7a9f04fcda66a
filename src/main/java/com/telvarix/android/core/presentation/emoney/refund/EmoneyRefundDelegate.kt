/*
 * Callback that ends the refund flow with a result code.
 */
package com.telvarix.android.core.presentation.emoney.refund

interface EmoneyRefundDelegate {
    fun onFinish(resultCode: Int)
}
