/*
 * One-off login events the UI reacts to: show a message, navigate, or finish.
 */
package com.telvarix.android.core.presentation.login

sealed class LoginEvent {
    object ShowMessage : LoginEvent()
    object Navigate : LoginEvent()
    object Finish : LoginEvent()
}
