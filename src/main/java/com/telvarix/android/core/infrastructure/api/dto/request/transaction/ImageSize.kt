/*
 * Holds the two signature byte limits: 262144 by default and 1048576 for flex.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

internal object ImageSize {

    const val MAX_SIGNATURE_IMAGE_BYTE_COUNT: Int = 256 shl 10
    const val MAX_SIGNATURE_IMAGE_BYTE_COUNT_FOR_FLEX: Int = 1024 shl 10

}
