/*
 * Parses strings such as "3-12b" into major, minor and an optional one-character patch, and orders
 * versions by those fields in that sequence.
 */
package com.telvarix.android.core.utils.extensions

import kotlin.comparisons.compareValuesBy
import kotlin.text.Regex

data class Version(val major: Int, val minor: Int, val patch: String?) : Comparable<Version> {
    override fun compareTo(other: Version): Int {
        // Patch is compared as a String, so "1-2" (patch "") sorts before "1-2a".
        return compareValuesBy(this, other, Version::major, Version::minor, Version::patch)
    }

    companion object {
        private val pattern = Regex("(\\d+)-(\\d+)(\\w?)")

        fun parse(version: String): Version {
            val groups = pattern.matchEntire(version)?.groupValues
            // A full match always yields four group values: the whole string and three captures.
            return if (groups == null || groups.size < 3 || 5 <= groups.size) {
                throw IllegalArgumentException("Invalid version string: $version")
            } else {
                val (major, minor) = groups.subList(1, 3)
                // When there is no suffix character, the optional group gives an empty string, not
                // null.
                val patch = groups.getOrNull(3)
                // Digit runs too large for Int make toInt throw NumberFormatException.
                Version(major.toInt(), minor.toInt(), patch)
            }
        }
    }
}
