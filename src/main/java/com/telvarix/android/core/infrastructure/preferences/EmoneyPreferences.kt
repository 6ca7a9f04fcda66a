/*
 * Stores e-money settings in a PreferencesWrapper under fixed keys: a device-compatibility flag, a
 * set of initialized brands kept per terminal serial, and a deal number that is either written or
 * deleted.
 */
package com.telvarix.android.core.infrastructure.preferences

class EmoneyPreferences(
    private val preferences: PreferencesWrapper
) {

    /**
     * Reads false until setCompatible has stored a value.
     */
    val isDeviceCompatible: Boolean get() = preferences.getBoolean(DEVICE_COMPATIBLE_KEY, false)

    fun setCompatible(value: Boolean) = preferences.putBoolean(DEVICE_COMPATIBLE_KEY, value)

    /**
     * A serial with no stored set yields an empty set; for example, a new terminal "T1" reads key
     * emoney_Initialized_brands_T1 and gets nothing back.
     */
    fun getInitializedBrands(terminalSerial: String): Set<String> {
        return preferences.getStringSet("$INITIALIZED_BRANDS_KEY_PREFIX$terminalSerial") ?: emptySet()
    }

    fun setInitializedBrands(terminalSerial: String, brands: Set<String>) {
        val key = "$INITIALIZED_BRANDS_KEY_PREFIX$terminalSerial"
        preferences.putStringSet(key, brands)
    }


    /**
     * Null deletes the key rather than storing a value.
     */
    fun setThincaDealNumber(thincaDealNumber: String?) {
        if (thincaDealNumber == null) {
            preferences.remove(THINCA_DEAL_NUMBER_KEY)
        } else {
            preferences.putString(THINCA_DEAL_NUMBER_KEY, thincaDealNumber)
        }
    }

    companion object {
        private const val DEVICE_COMPATIBLE_KEY = "emoney_device_compatibility"
        private const val INITIALIZED_BRANDS_KEY_PREFIX = "emoney_Initialized_brands_"
        private const val THINCA_DEAL_NUMBER_KEY = "emoney_processing_payments_thinca_deal_number"
    }
}
