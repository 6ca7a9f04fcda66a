package com.telvarix.android.core.domain.usecase.emoney

/**
 * Whether this device may take e-money payments, as the server decides.
 */
enum class EmoneyDeviceCompatibility {
    Compatible,
    Incompatible,

    /** The server could not be asked. */
    Undecided
}
