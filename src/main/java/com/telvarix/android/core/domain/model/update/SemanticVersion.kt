package com.telvarix.android.core.domain.model.update

/**
 * @property version is assumed to be in the following format: major.minor.patch.
 * Any missing parts are defaulted to 0.
 */
data class SemanticVersion(val version: String) : Comparable<SemanticVersion> {

    val major: Int
    val minor: Int
    val patch: Int

    /**
     * Missing, non-numeric or negative parts become 0, and parts after the third are ignored, so
     * "2.x.-3.9" gives 2.0.0.
     */
    init {
        val list = version.split(".")
            .map { str -> str.toIntOrNull()?.coerceAtLeast(0) ?: 0 }

        major = list.getOrNull(0) ?: 0
        minor = list.getOrNull(1) ?: 0
        patch = list.getOrNull(2) ?: 0
    }

    /**
     * Compares numerically, so 1.10.0 is above 1.9.0. Equality still uses the raw string, so "1.2"
     * and "1.2.0" are unequal though compareTo gives 0.
     */
    override fun compareTo(other: SemanticVersion): Int =
        compareValuesBy(this, other, SemanticVersion::major, SemanticVersion::minor, SemanticVersion::patch)

    override fun toString(): String = "SemanticVersionName(version=$version)"
}
