/*
 * Declares a closed set of singleton payment events. Being data objects, each compares equal by
 * type and prints its name, so duplicates in an event list cannot be told apart.
 */
package com.telvarix.android.core.presentation.qrcode

public sealed interface PaymentEvent {
    public data object ErrorRecoverable : PaymentEvent

    public data object ErrorUnrecoverable : PaymentEvent

    public data object LocationPermissionRefused : PaymentEvent

    public data object LocationPermissionRequired : PaymentEvent

    public data object Polling : PaymentEvent

    public data object RequiresCustomerConfirmation : PaymentEvent
    public data object SettingsRequired : PaymentEvent
    public data object ProceedAnyway : PaymentEvent
    public data object RetrySettings : PaymentEvent
    public data object Abort : PaymentEvent
}
