/*
 * Gives typed access to the app's stored settings on top of a PreferencesWrapper, with one string
 * key per setting. Getters supply defaults when a key is missing and turn sentinel values back
 * into null, such as 0 for an unset time or close delay; the matching setters write those
 * sentinels. storesApp forces the printer on and blocks changes to that setting. commit flushes
 * through the wrapper, and clearAllPreferences wipes every key.
 */
package com.telvarix.android.core.infrastructure.preferences

import android.content.Context
import com.telvarix.android.core.BuildConfig
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Signing
import com.telvarix.android.core.domain.model.login.ServerConfig
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.sdk.domain.model.SDKAuthorizationState
import com.telvarix.android.core.utils.AppDistributionChecker
import com.telvarix.android.core.utils.DateFormatUtils
import com.telvarix.android.core.utils.SignatureHelper
import org.joda.time.DateTime

class ApplicationPreferences(
    private val preferences: PreferencesWrapper,
    private val storesApp: Boolean
) {

    /**
     * A missing code reads as 0 and a missing timestamp as null, and
     * SDKAuthorizationState.fromValue decides what they mean. Both values are written together by
     * saveSDKAuthorizationState.
     */
    fun getSDKAuthorizationState(): SDKAuthorizationState {
        val code = preferences.getInt("sdk_authorization_state", 0)
        val authorizedAtString = preferences.getString("sdk_last_authorized_at")
        val authorizedAt = if (authorizedAtString != null) DateFormatUtils.parseDateTime(authorizedAtString) else null
        return SDKAuthorizationState.fromValue(code, authorizedAt)
    }

    val userFirstLogin: Boolean
        get() = preferences.getBoolean("user_first_login", false)

    val updateAppMetadataJson: String?
        get() = preferences.getString("update_app_metadata")

    val loginEmail: String?
        get() = preferences.getString("login_email")

    val passwordVisibilityToggled: Boolean
        get() = preferences.getBoolean("password_visibility_toggled", false)

    val userSession: String?
        get() = preferences.getString("user_session")

    fun getQRCodeScanCameraFacing(): String? {
        return preferences.getString("wechat_pay_scan_camera_facing")
    }

    val lastConnectedTerminalModel: EmvDeviceModel?
        get() {
            // The raw stored string goes to EmvDeviceModel.from and is null when no model has been
            // saved.
            val value = preferences.getString("last_connected_terminal_model")
            return EmvDeviceModel.from(value)
        }

    /**
     * True only when the stored model is an M010Series instance. A missing or different model
     * gives false.
     */
    val isM010: Boolean
        get() = (lastConnectedTerminalModel as? EmvDeviceModel.M010Series)?.let {
            true
        } ?: false

    /**
     * Same check as isM010, for the Flex type.
     */
    val isFlex: Boolean
        get() = (lastConnectedTerminalModel as? EmvDeviceModel.Flex)?.let {
            true
        } ?: false

    /**
     * Returns true when Android's UI system overlay controls have been disabled.
     */
    val isDisableAndroidUIControl: Boolean
        get() = preferences.getBoolean("disable_android_ui_control", false)

    /**
     * True only for state 1; 0 (none) and 2 (completed) both give false.
     */
    val isEmoneyCompatibilityCheckRequired: Boolean
        get() = getEmoneyCompatibilityCheckState() == 1

    val lastUpdateAppCheckedAt: DateTime?
        get() {
            // 0 is the never-checked sentinel, matching setLastUpdateAppCheckedAt, which writes 0
            // for null.
            val lastDisplayTime = preferences.getLong("last_update_app_checked_at", 0L)
            return if (lastDisplayTime > 0L) DateTime(lastDisplayTime) else null
        }

    val rateAppDialogDisplayTime: Long
        get() = preferences.getLong("rate_app_dialog_display_time", 0L)

    val completedTransactionCount: Int
        get() = preferences.getInt("completed_transaction_count", 0)

    /**
     * When storesApp is true the printer always reads as enabled whatever is stored, and
     * savePrinterEnabled skips the write.
     */
    val printerEnabled: Boolean
        get() = storesApp || preferences.getBoolean(PRINTER_ENABLED, false)

    val printerAutoPrintEnabled: Boolean
        get() = preferences.getBoolean(PRINTER_AUTO_PRINT_ENABLED, false)

    val printerAutoCutterEnabled: Boolean
        get() = preferences.getBoolean(PRINTER_AUTO_CUTTER_ENABLED, false)

    val paymentCompleteViewAutoCloseTimeSeconds: Int?
        get() {
            // A stored 0 or a missing key means no auto-close and gives null. The setter writes 0
            // for null, zero or negative input, so -5 is stored as 0 and read back as null.
            val result = preferences.getInt("payment_complete_view_auto_close_time_seconds", 0)
            return if (result > 0) result else null
        }

    val terminalInformationOfRemote: String?
        get() = preferences.getString("terminal_information_of_remote")

    /**
     * Only an app that AppDistributionChecker reports as distributed honours a stored environment;
     * any other app always gets ProductServer. For a distributed app the order is the stored tag,
     * then BuildConfig.DEFAULT_ENVIRONMENT, then the signing-based fallback. That fallback is
     * TestServer when any app signature matches the release signature, otherwise ProductServer.
     */
    fun getEnvironment(): ServerConfig {
        val context = CoreApplication.baseObjectGraph.applicationContext()
        val isKnownReleaseSigning = getAppSignatures(context)
                .any { it.matchesReleaseSignature() }

        val defaultConfig = if (isKnownReleaseSigning) {
            ServerConfig.TestServer
        } else {
            ServerConfig.ProductServer
        }
        if (AppDistributionChecker.isAppDistributed(context)) {
            val current = preferences.getString("environment")
            return ServerConfig.fromTag(current)
                    ?: ServerConfig.fromTag(BuildConfig.DEFAULT_ENVIRONMENT)
                    ?: defaultConfig
        } else {
            return ServerConfig.ProductServer
        }
    }

    fun getAppSignatures(context: Context): List<Signing> {
        return SignatureHelper(context)
                .getSignatures()
                .map(::Signing)
    }

    fun saveSDKAuthorizationState(state: SDKAuthorizationState) {
        preferences.putInt("sdk_authorization_state", state.value())
        // The timestamp is kept only for an Authorized state. For any other state it is removed,
        // so getSDKAuthorizationState reads null.
        if (state is SDKAuthorizationState.Authorized) {
            preferences.putString("sdk_last_authorized_at", DateFormatUtils.formatDateTime(state.authorizedAt))
        } else {
            preferences.remove("sdk_last_authorized_at")
        }
    }

    fun saveUserFirstLogin(firstLogin: Boolean) {
        preferences.putBoolean("user_first_login", firstLogin)
    }

    fun saveUpdateAppMetadataJson(metadataJson: String) {
        preferences.putString("update_app_metadata", metadataJson)
    }

    fun saveLoginEmail(email: String) {
        preferences.putString("login_email", email)
    }

    fun savePasswordVisibilityToggled(visibilityToggled: Boolean) {
        preferences.putBoolean("password_visibility_toggled", visibilityToggled)
    }

    fun saveUserSession(userSessionJson: String) {
        preferences.putString("user_session", userSessionJson)
    }

    fun saveQRCodeScanCameraFacing(value: String) {
        preferences.putString("wechat_pay_scan_camera_facing", value)
    }

    fun saveLastConnectedTerminalModel(value: String) {
        preferences.putString("last_connected_terminal_model", value)
    }

    fun setDisableAndroidUIControl(disable: Boolean) {
        preferences.putBoolean("disable_android_ui_control", disable)
    }

    fun saveRateAppDialogDisplayTime(time: Long) {
        preferences.putLong("rate_app_dialog_display_time", time)
    }

    fun saveCompletedTransactionCount(count: Int) {
        preferences.putInt("completed_transaction_count", count)
    }

    /**
     * Returns the stored sequence number and advances it, wrapping back to 1 after 999999.
     */
    fun nextEmoneySequenceNumber(): Int {
        // Numbering starts at 1 when nothing is stored, so the first call returns 1 and stores 2.
        // A stored 999999 is returned and 1 is stored for the next call.
        val currentSequenceNumber = preferences.getInt("emoney_next_sequence_number", 1)
        val nextSequenceNumber = if (currentSequenceNumber < 999999) {
            currentSequenceNumber + 1
        } else {
            1
        }
        preferences.putInt("emoney_next_sequence_number", nextSequenceNumber)
        return currentSequenceNumber
    }

    /**
     * Moves the state to 1 unless it is already 2. Both 0 and 1 end as 1.
     */
    fun setEmoneyCompatibilityCheckRequired() {
        // Don't reset the compatibility check status if it has already been successfully done previously.
        if (getEmoneyCompatibilityCheckState() == 2) return

        preferences.putInt("emoney_compatibility_check_state", 1)
    }

    // 0: none, 1: required, 2: completed
    fun getEmoneyCompatibilityCheckState(): Int {
        return preferences.getInt("emoney_compatibility_check_state", 0)
    }

    /**
     * Once 2 is written, later setEmoneyCompatibilityCheckRequired calls do nothing and
     * isEmoneyCompatibilityCheckRequired stays false.
     */
    fun setEmoneyCompatibilityCheckCompleted() {
        preferences.putInt("emoney_compatibility_check_state", 2)
    }

    fun savePrinterEnabled(enabled: Boolean) {
        if (!storesApp) {
            preferences.putBoolean(PRINTER_ENABLED, enabled)
        }
    }

    fun savePrinterAutoPrintEnabled(enabled: Boolean) {
        preferences.putBoolean(PRINTER_AUTO_PRINT_ENABLED, enabled)
    }

    fun savePrinterAutoCutterEnabled(enabled: Boolean) {
        preferences.putBoolean(PRINTER_AUTO_CUTTER_ENABLED, enabled)
    }

    fun savePaymentCompleteViewAutoCloseTimeSeconds(seconds: Int?) {
        preferences.putInt("payment_complete_view_auto_close_time_seconds", if (seconds != null && seconds > 0) seconds else 0)
    }

    fun saveEnvironment(env: ServerConfig?) {
        // A null env stores a null string, which getEnvironment passes to ServerConfig.fromTag
        // before trying its fallbacks.
        preferences.putString("environment", env?.tag)
    }

    fun setLastUpdateAppCheckedAt(dateTime: DateTime?) {
        preferences.putLong("last_update_app_checked_at", dateTime?.millis ?: 0L)
    }

    fun saveTerminalInformationOfRemote(metadata: String?) {
        preferences.putString("terminal_information_of_remote", metadata)
    }

    fun clearUserSession() {
        // Removes only the session key, while clearAllPreferences removes every key.
        preferences.remove("user_session")
    }

    /**
     * Suspends until the wrapper's commit finishes; the individual setters return without waiting
     * for it.
     */
    suspend fun commit() {
        preferences.commit()
    }

    /**
     * Call this method to clear all the preferences
     */
    fun clearAllPreferences() {
        preferences.clear()
    }

    /**
     * Public keys for the three printer settings. Changing a value orphans data already stored
     * under the old key.
     */
    companion object {
        const val PRINTER_ENABLED = "cy__pref_print_option"
        const val PRINTER_AUTO_PRINT_ENABLED = "cy__pref_print_auto"
        const val PRINTER_AUTO_CUTTER_ENABLED = "cy__pref_cut_auto"
    }
}
