/*
 * Holds one app entry from the update feed, mapped by Gson field names; both version fields are
 * SemanticVersion values, so they order by major, minor, then patch.
 */
package com.telvarix.android.core.domain.model.update

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("name")
    val name: String,
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("force_update_minimum_version_name")
    val forceUpdateMinimumVersionName: SemanticVersion,
    @SerializedName("latest_version_name")
    val latestVersionName: SemanticVersion,
    @SerializedName("app_url")
    val appUrl: String
)
