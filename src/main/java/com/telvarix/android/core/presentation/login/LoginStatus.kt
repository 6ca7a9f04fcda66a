/*
 * Models login stages as a sealed hierarchy, each reporting isFinished and isProcessing. Only
 * Processing, and ServiceChecking for login types other than STORESAccount, report isProcessing
 * true. ServiceChecking, Processing and Succeeded report isFinished false, and every other state
 * reports true. Failed also exposes isOrphaned, which compares the error code with a fixed
 * constant.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.login.LoginType

sealed class LoginStatus {
    abstract val isFinished: Boolean
    abstract val isProcessing: Boolean

    data class ServiceChecking(val loginType: LoginType) : LoginStatus() {
        override val isFinished: Boolean = false
        /**
         * For example, ServiceChecking(LoginType.STORESAccount).isProcessing is false, while any
         * other login type gives true.
         */
        override val isProcessing: Boolean = loginType != LoginType.STORESAccount
    }

    /**
     * googlePlayServicesStatus stays null when the failure carries no Play services status code.
     */
    data class ServiceCheckFailed(
        val googlePlayServicesStatus: Int? = null,
    ) : LoginStatus() {
        override val isFinished: Boolean = true
        override val isProcessing: Boolean = false
    }

    data object STORESAccountLoginStarting : LoginStatus() {
        override val isFinished: Boolean = true
        override val isProcessing: Boolean = false
    }

    data object Pending : LoginStatus() {
        override val isFinished: Boolean = true
        override val isProcessing: Boolean = false
    }

    data object Processing : LoginStatus() {
        override val isFinished: Boolean = false
        override val isProcessing: Boolean = true
    }

    data object Succeeded : LoginStatus() {
        override val isFinished: Boolean = false
        override val isProcessing: Boolean = false
    }

    data class Failed(val error: Error) : LoginStatus() {
        override val isFinished: Boolean = true
        override val isProcessing: Boolean = false

        /**
         * Computed on each read from error.code, so it follows whatever Error the state holds.
         */
        val isOrphaned: Boolean
            get() = error.code == ERROR_CODE_ORPHAN

        companion object {
            private const val ERROR_CODE_ORPHAN = "authentication.orphan"
        }
    }
}
