package com.telvarix.android.core.infrastructure.service.emoney

/**
 * Progress of the e-money initialization (authentication of this terminal for e-money).
 */
enum class EmoneyInitializationStatus {
    AUTHENTICATION_PROCESS_NOT_PERFORMED,
    AUTHENTICATING,
    AUTHENTICATED,
    AUTHENTICATION_FAILED,
    CERTIFICATE_EXHAUSTED,
    UNSUPPORTED_SHOP,
    UNSUPPORTED_DEVICE,
    UNSUPPORTED_TERMINAL
}
