/*
 * Hashes an Android Signature's bytes with SHA-256 and renders each digest byte as uppercase hex,
 * joined by colons.
 */
package com.telvarix.android.core.domain.model

import android.content.pm.Signature
import java.security.MessageDigest

@OptIn(ExperimentalStdlibApi::class)
fun sha256Hex(signature: Signature): String {
    val digest = MessageDigest.getInstance("SHA-256").run {
        update(signature.toByteArray())
        digest()
    }
    return digest.joinToString(":") { it.toHexString(HexFormat.UpperCase) }
}
