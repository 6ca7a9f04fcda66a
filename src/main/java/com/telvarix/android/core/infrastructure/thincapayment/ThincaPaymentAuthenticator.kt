/*
 * Declares a suspending login that takes a unique code and a password and returns a FinishEvent.
 */
package com.telvarix.android.core.infrastructure.thincapayment

import com.telvarix.android.core.infrastructure.thincapayment.event.FinishEvent

interface ThincaPaymentAuthenticator {

    suspend fun authenticate(uniqueCode: String, password: String): FinishEvent
}
