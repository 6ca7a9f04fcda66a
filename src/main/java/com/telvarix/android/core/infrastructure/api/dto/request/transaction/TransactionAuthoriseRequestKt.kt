/*
 * Base64-encodes a byte array with Android's DEFAULT flags, for module-internal use.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.util.Base64

internal fun ByteArray.encode(): String {
    return Base64.encodeToString(this, Base64.DEFAULT)
}
