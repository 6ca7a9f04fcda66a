/*
 * Holds one response frame decoded by native code, since the private constructor leaves creation
 * to it; splitResponses returns these frames together with an offset, wrapped in Result.
 */
package com.telvarix.commonmpi

open class CMResponse private constructor(
    val type: CMResponseType,
    nad: Int,
    pcb: Int,
    val length: Int,
    val bodyBytes: ByteArray,
    sw1: Int,
    sw2: Int,
    lrc: Int,
    val isSuccess: Boolean
) {
    val nad: Byte = nad.toByte()
    val pcb: Byte = pcb.toByte()
    val sw1: Byte = sw1.toByte()
    val sw2: Byte = sw2.toByte()
    val lrc: Byte = lrc.toByte()
    /**
     * Built from the Int parameters before they are truncated, so sw1 0x90 and sw2 0x00 give
     * 0x9000, while the sw1 property reads -112.
     */
    val status: Int = sw1 shl 8 or sw2

    enum class CMResponseType {
        SOLICITED,
        UNSOLICITED,
        FELICA,
        UNKNOWN
    }

    data class Result(
        val responses: List<CMResponse>,
        val offset: Int
    )

    companion object {
        init {
            System.loadLibrary("native-mpi")
        }

        // Extract the List of CMResponses from the wanted data and identify them
        @JvmStatic
        external fun splitResponses(data: ByteArray): Result
    }
}
