/*
 * Describes one text or image item, placed by x/y offset, for the display-media commands.
 */
package com.telvarix.commonmpi

class CMDisplayElement(
    val name: String,
    val type: CMMediaType,
    val offsetX: Int,
    val offsetY: Int
) {
    enum class CMMediaType {
        TEXT,
        IMAGE
    }

    companion object {
        init {
            System.loadLibrary("native-mpi")
        }
    }
}
