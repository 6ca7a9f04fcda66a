/*
 * Holds the login form's inputs and progress flag, and derives readiness, form validity and
 * loading from them.
 */
package com.telvarix.android.core.presentation.login

data class UserLoginUiState(
    val loginState: LoginStatus = LoginStatus.Pending,
    val email: String? = null,
    val password: String? = null,
    val isLoginProcessStarted: Boolean = false,
) {
    fun isReady(): Boolean = loginState.isFinished

    /**
     * A null or empty email or password, or a login already started, makes this false, and
     * canSubmit false with it.
     */
    fun isFormValid(): Boolean = !email.isNullOrEmpty() && !password.isNullOrEmpty() && !isLoginProcessStarted

    fun canSubmit(): Boolean = loginState.isFinished && isFormValid()

    fun isLoading(): Boolean = loginState.isProcessing
}
