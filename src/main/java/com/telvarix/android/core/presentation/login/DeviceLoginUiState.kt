/*
 * Holds the device login input and status, and derives the validity, loading and completion flags
 * from them on every read.
 */
package com.telvarix.android.core.presentation.login

data class DeviceLoginUiState(
    val loginState: LoginStatus,
    val deviceToken: String = "",
    val authenticationCode: String = "",
) {
    /**
     * True only with a non-empty token and a code of exactly six characters, so a five-character
     * code fails.
     */
    val isAuthenticationCodeValid: Boolean get() {
        val deviceToken = this.deviceToken
        return deviceToken.isNotEmpty() && authenticationCode.length == 6
    }

    val isLoading: Boolean get() = loginState.isProcessing

    /**
     * Also requires the login status to report finished.
     */
    val isSubmittable: Boolean get() = loginState.isFinished && this.isAuthenticationCodeValid

    val isLoginComplete: Boolean get() = this.loginState == LoginStatus.Succeeded

    companion object { }
}
