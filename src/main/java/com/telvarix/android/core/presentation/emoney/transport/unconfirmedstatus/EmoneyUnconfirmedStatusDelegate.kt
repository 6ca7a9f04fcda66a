/*
 * Declares the single hook, onFinish, that a host implements to end the flow.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus

interface EmoneyUnconfirmedStatusDelegate {

    fun onFinish()
}
