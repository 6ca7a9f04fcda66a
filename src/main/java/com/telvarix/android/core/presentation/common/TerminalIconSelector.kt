/*
 * Picks the drawable for a terminal status indicator, choosing between the M010 series icon set
 * and the other set. isM010Icon reads the last connected terminal model from preferences; if none
 * is stored, it falls back to the remote app config and the active shop. Every status mapping
 * passes that choice to TerminalStatusIconState.getIconRes. The object graph is read from
 * CoreApplication on every call, so no result is cached.
 */
package com.telvarix.android.core.presentation.common

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.getAppConfig
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.Terminal

internal object TerminalIconSelector {

    fun isM010Icon(): Boolean {
        val graph = CoreApplication.baseObjectGraph
        val preferences = graph.applicationPreferences()
        val firebaseRemoteConfigManager = graph.firebaseRemoteConfigManager()
        val userSessionManager = graph.userSessionManager()
        // A known model decides the result outright, so the remote flags only matter before the
        // first connection.
        return when (preferences.lastConnectedTerminalModel) {
            is EmvDeviceModel.M010Series -> {
                // We should show M010 series icons.
                true
            }
            is EmvDeviceModel.Flex -> {
                // We will not show M010 series icons.
                false
            }
            null -> {
                // No terminal has been connected yet.
                // We should follow the flag.
                val appConfig = firebaseRemoteConfigManager.getAppConfig()
                val isConfigEnabled = appConfig.isEnabled
                val activeShopIdentifier = userSessionManager.activeUserSession.shopIdentifier
                // For example, a disabled config and a shop that is not enabled give true and the
                // M010 icons; if either flag is set, the result is false.
                val isShopEnabled = appConfig.isShopEnabled(activeShopIdentifier)
                // If we have any flag set, M010 series won't be displayed as a default.
                !isConfigEnabled && !isShopEnabled
            }
        }
    }

    /**
     * Offline maps to the disconnect icon, and ReadyForTransaction to update or online depending
     * on the firmware flag. Every other status shows the initialising icon.
     */
    fun getIconFromTerminalStatus(
        terminalStatus: Terminal.Status,
        hasTerminalFirmwareUpdate: Boolean
    ): Int =
        if (terminalStatus == Terminal.Status.Offline) {
            TerminalStatusIconState.DISCONNECT.getIconRes(isM010Icon())
        } else if (terminalStatus == Terminal.Status.ReadyForTransaction) {
            if (hasTerminalFirmwareUpdate) {
                TerminalStatusIconState.UPDATE.getIconRes(isM010Icon())
            } else {
                TerminalStatusIconState.ONLINE.getIconRes(isM010Icon())
            }
        } else {
            TerminalStatusIconState.INITIALISING.getIconRes(isM010Icon())
        }

    fun getDisconnectIcon(): Int =
        TerminalStatusIconState.DISCONNECT.getIconRes(isM010Icon())

    /**
     * ActiveStatus maps to the update icon while ConnectedStatus maps to online. Any
     * ConnectedState instance counts as still initialising.
     */
    fun getIconFromTerminalStatus(terminalStatus: TelvarixTerminalMonitor.TerminalStatus): Int =
        when (terminalStatus) {
            TelvarixTerminalMonitor.TerminalStatus.ConnectedStatus -> TerminalStatusIconState.ONLINE.getIconRes(isM010Icon())
            TelvarixTerminalMonitor.TerminalStatus.DisconnectState -> TerminalStatusIconState.DISCONNECT.getIconRes(isM010Icon())
            TelvarixTerminalMonitor.TerminalStatus.InitialisingState,
            is TelvarixTerminalMonitor.TerminalStatus.ConnectedState -> TerminalStatusIconState.INITIALISING.getIconRes(isM010Icon())
            TelvarixTerminalMonitor.TerminalStatus.ActiveStatus -> TerminalStatusIconState.UPDATE.getIconRes(isM010Icon())
        }

    /**
     * Only READY and INITIALISING have their own icons; every other availability status shows the
     * disconnect icon.
     */
    fun getIconFromTerminalAvailabilityStatus(
        terminalStatus: TelvarixTerminalMonitor.AvailabilityStatus,
        hasTerminalFirmwareUpdate: Boolean
    ): Int =
        when (terminalStatus) {
            TelvarixTerminalMonitor.AvailabilityStatus.READY -> if (hasTerminalFirmwareUpdate) {
                TerminalStatusIconState.UPDATE.getIconRes(isM010Icon())
            } else {
                TerminalStatusIconState.ONLINE.getIconRes(isM010Icon())
            }
            TelvarixTerminalMonitor.AvailabilityStatus.INITIALISING -> TerminalStatusIconState.INITIALISING.getIconRes(isM010Icon())
            else -> TerminalStatusIconState.DISCONNECT.getIconRes(isM010Icon())
        }
}
