/*
 * Picks which terminal-connection status or animation to show: the M010 variant or the standard
 * one. Every getter calls isM010Series again, which reads the last connected terminal model from
 * preferences. When no model is recorded, it falls back to the remote app config and the active
 * shop's identifier. All dependencies are fetched from CoreApplication.baseObjectGraph on each
 * call, so that graph must be ready before any method here runs.
 */
package com.telvarix.android.core.presentation.common

import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.getAppConfig
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.presentation.checkout.AnimationType

public object ConnectionStatusProvider {
  public fun isM010Series(): Boolean {
    val baseObjectGraph = CoreApplication.baseObjectGraph
    val preferences = baseObjectGraph.applicationPreferences()
    val firebaseRemoteConfigManager = baseObjectGraph.firebaseRemoteConfigManager()
    val userSessionManager = baseObjectGraph.userSessionManager()
    // The when is used as an expression with no else branch, so a new EmvDeviceModel subtype would
    // need its own case here before this code compiles.
    return when (preferences.lastConnectedTerminalModel) {
      is EmvDeviceModel.M010Series -> true
      is EmvDeviceModel.Flex -> false
      null -> {
        // No terminal connected yet: decide from the remote app config and the active shop.
        val config = firebaseRemoteConfigManager.getAppConfig()
        val shopId = userSessionManager.activeUserSession.shopIdentifier

        // With no terminal recorded, M010 is assumed only when the config is disabled both
        // globally and for this shop. If either one is enabled, the standard variants are chosen.
        !config.isEnabled && !config.isShopEnabled(shopId)
      }
    }
  }

  public fun getDefaultStatus(): TerminalConnectionStatusViewDelegate.ConnectionStatus =
    if (isM010Series()) {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.DefaultM010
    } else {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.DefaultStandard
    }

  /**
   * Nothing is cached, so each call reflects the current preferences and config.
   */
  public fun getPrimaryStatus(): TerminalConnectionStatusViewDelegate.ConnectionStatus =
    if (isM010Series()) {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.PrimaryM010
    } else {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.PrimaryStandard
    }

  public fun getSecondaryStatus(): TerminalConnectionStatusViewDelegate.ConnectionStatus =
    if (isM010Series()) {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.SecondaryM010
    } else {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.SecondaryStandard
    }

  public fun getTertiaryStatus(): TerminalConnectionStatusViewDelegate.ConnectionStatus =
    if (isM010Series()) {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.TertiaryM010
    } else {
      TerminalConnectionStatusViewDelegate.ConnectionStatus.TertiaryStandard
    }

  /**
   * Defaults to CL. Both IC and CL then split again by terminal series, giving four possible
   * animations.
   */
  public fun connectionStatusFor(
      type: AnimationType = AnimationType.CL,
  ): TerminalConnectionStatusViewDelegate.ConnectionStatus =
    when (type) {
      AnimationType.IC -> if (isM010Series()) {
        TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.IcM010
      } else {
        TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.IcStandard
      }

      AnimationType.CL -> if (isM010Series()) {
        TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.ClM010
      } else {
        TerminalConnectionStatusViewDelegate.ConnectionStatus.Animation.ClStandard
      }
    }
}
