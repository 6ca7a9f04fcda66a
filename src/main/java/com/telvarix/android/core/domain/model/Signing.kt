/*
 * Wraps an app Signature and checks whether its colon-separated SHA-256 fingerprint equals the
 * stored releaseFingerprint string exactly, case and separators included.
 */
package com.telvarix.android.core.domain.model

import android.content.pm.Signature

data class Signing(val signature: Signature) {
    fun matchesReleaseSignature(): Boolean {
        return sha256Hex(signature) == releaseFingerprint
    }

    companion object {
        const val releaseFingerprint =
            "A7:DA:CC:04:D8:AA:69:24:D0:78:1E:4F:DB:97:9E:0A:28:F6:A6:DC:16:31:6B:B4:D9:34:42:81:D9:CE:E9:0A"
    }
}
