/*
 * Closed set of actions the signature screen can queue: clearing or submitting.
 */
package com.telvarix.android.core.presentation.creditcardpayment

sealed class UserAction {
    object ClearAction : UserAction()
    object SubmitAction : UserAction()
}
