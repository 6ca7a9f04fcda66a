package com.telvarix.commonmpi

/**
 * Kotlin code outside this class cannot construct it; instances come from parse and parseList.
 */
open class CMTlv private constructor(
    val tag: Int?,
    val length: Int,
    val values: ByteArray,
) {
    companion object {
        init {
            System.loadLibrary("native-mpi")
        }

        // Extract a TLV from wanted data
        @JvmStatic
        external fun parse(data: ByteArray, tag: Int): CMTlv

        // Extract the List of a TLV from wanted data
        @JvmStatic
        external fun parseList(data: ByteArray, tag: Int): List<CMTlv>
    }
}
