/*
 * States of a FeliCa session: idle, restart, cancel and reset-cancel.
 */
package com.telvarix.android.core.emv.status

sealed interface FelicaStatus {

    object Idle : FelicaStatus

    data class Restart(val skipResetDisplay: Boolean) : FelicaStatus

    object Cancel : FelicaStatus

    object ResetCancel : FelicaStatus
}
