/*
 * Describes the supported card reader models as a closed, parcelable set of singletons. Each model
 * fixes its name, product name, manufacturer, configuration version pattern and minimum battery
 * level for an update. The companion's from maps a reported model string back to one of these
 * objects, and its private constants supply the shared manufacturer and battery thresholds.
 */
package com.telvarix.android.core.emv

import android.os.Parcelable
import com.telvarix.android.core.emv.device.ConfigurationVersionRegex
import kotlinx.parcelize.Parcelize

sealed interface EmvDeviceModel : Parcelable {
    val name: String
    val productName: String
    val manufacturer: String
    val configurationVersionRegex: ConfigurationVersionRegex

    /**
     * Returns a battery percentage; the M010 models ignore mpiVersion, while Flex uses it to pick
     * between two thresholds.
     */
    fun getMinimumBatteryLevelForUpdate(mpiVersion: String? = null): Int

    @Parcelize data object Flex : EmvDeviceModel {
        override val name: String = "MASP02"
        override val productName: String = "Flex"
        override val manufacturer: String = MANUFACTURER
        override val configurationVersionRegex: ConfigurationVersionRegex
            get() = ConfigurationVersionRegex.FLEX

        override fun getMinimumBatteryLevelForUpdate(mpiVersion: String?): Int {
            // Only the exact string "1-5" gets 50 percent; null or any other string, such as
            // "1-6", gets 25.
            return if (mpiVersion == "1-5") {
                FLEX_MINIMUM_BATTERY_PERCENTAGE_FOR_UPDATE_MPI_V1_5
            } else {
                FLEX_MINIMUM_BATTERY_PERCENTAGE_FOR_UPDATE_MPI_LEAST_AT_V1_6
            }
        }
    }

    /**
     * Sealed base so both M010 variants share the manufacturer and the 25 percent update
     * threshold, differing only in name.
     */
    sealed class M010Series : EmvDeviceModel {
        override val manufacturer: String = MANUFACTURER
        override fun getMinimumBatteryLevelForUpdate(mpiVersion: String?) =
            M010_MINIMUM_BATTERY_PERCENTAGE_FOR_UPDATE

        @Parcelize
        data object BaseM010 : M010Series() {
            override val name: String = "M010"
            /**
             * productName mirrors name, so from can match these models by name alone.
             */
            override val productName: String
                get() = name
            override val configurationVersionRegex: ConfigurationVersionRegex
                get() = ConfigurationVersionRegex.M010
        }

        @Parcelize
        data object M010F : M010Series() {
            override val name: String = "M010F"
            override val productName: String
                get() = name
            override val configurationVersionRegex: ConfigurationVersionRegex
                get() = ConfigurationVersionRegex.M010
        }
    }

    companion object {
        /**
         * Matches exactly and case-sensitively: "MASP02" and "Flex" both give Flex, "M010F" gives
         * M010F, and null or any unknown string gives null.
         */
        fun from(modelName: String?): EmvDeviceModel? {
            return when (modelName) {
                M010Series.BaseM010.name -> M010Series.BaseM010
                M010Series.M010F.name -> M010Series.M010F
                Flex.name, Flex.productName -> Flex
                else -> null
            }
        }

        val DEFAULT: EmvDeviceModel = M010Series.M010F

        private const val MANUFACTURER = "Miura"
        private const val FLEX_MINIMUM_BATTERY_PERCENTAGE_FOR_UPDATE_MPI_V1_5 = 50
        private const val FLEX_MINIMUM_BATTERY_PERCENTAGE_FOR_UPDATE_MPI_LEAST_AT_V1_6 = 25
        private const val M010_MINIMUM_BATTERY_PERCENTAGE_FOR_UPDATE = 25
    }
}
