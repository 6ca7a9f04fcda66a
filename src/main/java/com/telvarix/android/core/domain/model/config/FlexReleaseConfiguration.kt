/*
 * Holds a release switch and an optional list of shop identifiers read through Gson, and answers
 * whether a given shop is in that list.
 */
package com.telvarix.android.core.domain.model.config

import com.google.gson.annotations.SerializedName

data class FlexReleaseConfiguration(
    @SerializedName("is_enabled")
    val isEnabled: Boolean,
    @SerializedName("enabled_shop_identifiers")
    private val enabledShopIdentifiers: List<String>?,
) {

    /**
     * Returns false when either the shop identifier or the list is null. Otherwise it is plain
     * list membership, and the result does not depend on isEnabled.
     */
    fun isShopEnabled(shopIdentifier: String?): Boolean {
        return shopIdentifier?.let { enabledShopIdentifiers?.contains(shopIdentifier) } ?: false
    }

    companion object {

        /**
         * Both presets carry an empty list, so isShopEnabled is false for every shop under either
         * one.
         */
        val disabled = FlexReleaseConfiguration(false, emptyList())

        val enabled = FlexReleaseConfiguration(true, emptyList())
    }
}
