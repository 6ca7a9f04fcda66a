/*
 * Holds process-wide client settings in Kotlin objects. setVersionDetails stores the name,
 * version, client type and commit; until it runs, the getters return empty strings and the type is
 * APPLICATION. Most feature checks derive from two facts: whether the device model is the Flex
 * terminal, and whether the client is the SDK library. The rest are fixed answers or mutable
 * switches.
 */
package com.telvarix.android.core

import android.os.Build
import com.telvarix.android.core.emv.EmvDeviceModel

/**
 * Process-wide settings of the running client: who embeds the core (application or SDK library),
 * its version, and the device it runs on.
 */
object Configuration {

    enum class ClientType { APPLICATION, LIBRARY }

    /**
     * Optional feature switches.
     */
    object Settings {
        var isSdkVersionEnabled: Boolean = false
        var rescueCardEnabled: Boolean = false

        /**
         * Depends only on rescueCardEnabled; isSdkVersionEnabled does not affect it.
         */
        fun isEnabled(): Boolean = rescueCardEnabled
    }

    /**
     * The running environment.
     */
    object Environment {
        var isTestMode: Boolean = false
    }

    private var clientName: String = ""
    private var clientVersionName: String = ""
    private var clientType: ClientType = ClientType.APPLICATION
    private var shortCommit: String = ""

    /**
     * Returns the same Settings object each time, so a change made through it is seen by every
     * caller.
     */
    val settings: Settings
        get() = Settings

    val environment: Environment
        get() = Environment

    /**
     * Whether QR requests also carry the terminal model and serial.
     */
    var encryptSensitiveData: Boolean = false

    /**
     * Mutable defaults: auto-print on and network guide off, until a caller sets them.
     */
    var isAutoPrintSupported: Boolean = true

    var useNetworkGuide: Boolean = false

    /**
     * JvmName keeps this getter from clashing on the JVM with the static getClientVersion below;
     * both return the same value.
     */
    @get:JvmName("clientVersionValue")
    val clientVersion: String
        get() = clientVersionName

    @JvmStatic
    fun setVersionDetails(clientName: String, clientVersion: String, clientType: ClientType, shortCommit: String) {
        this.clientName = clientName
        this.clientVersionName = clientVersion
        this.clientType = clientType
        this.shortCommit = shortCommit
    }

    @JvmStatic
    fun getClientName(): String = clientName

    @JvmStatic
    fun getClientVersion(): String = clientVersionName

    @JvmStatic
    fun getShortCommit(): String = shortCommit

    @JvmStatic
    fun isClientLibrary(): Boolean = clientType == ClientType.LIBRARY

    @JvmStatic
    fun isSTORESApp(): Boolean = clientType == ClientType.APPLICATION

    /**
     * Always false, whatever the build.
     */
    @JvmStatic
    fun isDebug(): Boolean = false

    /**
     * True when this app runs on the Flex terminal itself.
     */
    @JvmStatic
    fun isFlex(): Boolean =
        Build.MODEL == EmvDeviceModel.Flex.name || Build.MODEL == EmvDeviceModel.Flex.productName

    /**
     * isFlex matches Build.MODEL against both the enum constant's name and its productName, so
     * either string counts; this check and the ones below derive from it.
     */
    @JvmStatic
    fun isFlexApp(): Boolean = isFlex()

    @JvmStatic
    fun isFlexSupportPeriod(): Boolean = isFlex()

    /**
     * This and isOnlineMode invert isFlex: both are false on a Flex and true on any other device.
     */
    @JvmStatic
    fun isFlexDisplayDisabled(): Boolean = !isFlex()

    @JvmStatic
    fun isSmartTerminal(): Boolean = isFlex()

    @JvmStatic
    fun usesDeviceBattery(): Boolean = isFlex()

    @JvmStatic
    fun isOnlineMode(): Boolean = !isFlex()

    /**
     * With ClientType.LIBRARY, isStandaloneMode is false while isForwardResultEnabled and
     * isAlreadyRefundedResultEnabled are true; an APPLICATION client gets the opposite.
     */
    @JvmStatic
    fun isStandaloneMode(): Boolean = !isClientLibrary()

    @JvmStatic
    fun isForwardResultEnabled(): Boolean = isClientLibrary()

    @JvmStatic
    fun isNetworkSettingsAvailable(): Boolean = isFlex()

    @JvmStatic
    fun canOpenNetworkSettings(): Boolean = isNetworkSettingsAvailable()

    /**
     * Fixed answers, the same for every device and client type.
     */
    @JvmStatic
    fun isQrCodeEnabled(): Boolean = true

    @JvmStatic
    fun isRefundDisabled(): Boolean = false

    @JvmStatic
    fun isAlreadyRefundedResultEnabled(): Boolean = isClientLibrary()

    @JvmStatic
    fun isBalanceCheckEnabled(): Boolean = true
}
