/*
 * Checks the app's response buffer and TLV accessors on frames built by MpiFrames and BerTlv under
 * Robolectric shadows. The first test feeds one buffer a good solicited frame, a corrupted frame,
 * an unsolicited frame and the first three bytes of a failed frame. It expects two responses, then
 * one more once the rest of the failed frame arrives. The second test checks a command's type, how
 * ResponseRouter routes two commands, and that a clock-setting frame ends with its LRC.
 */
package com.telvarix.android.core.emv.response

import android.app.Application
import com.telvarix.android.core.emv.command.MiuraMpi
import com.telvarix.android.core.emv.command.ResponseRoute
import com.telvarix.android.core.emv.command.ResponseRouter
import com.telvarix.commonmpi.nativempi.BerTlv
import com.telvarix.commonmpi.nativempi.MpiFrames
import com.telvarix.commonmpi.shadow.ShadowCMCommand
import com.telvarix.commonmpi.shadow.ShadowCMDisplayElement
import com.telvarix.commonmpi.shadow.ShadowCMResponse
import com.telvarix.commonmpi.shadow.ShadowCMTlv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's response buffer and TLV wrappers over the native-mpi stand-in (Robolectric shadows of
 * CMResponse, CMTlv and CMCommand).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowCMCommand::class, ShadowCMResponse::class, ShadowCMTlv::class, ShadowCMDisplayElement::class])
class EmvResponseNativeStandInTest {

    /**
     * A constructed E1 tag holding two children, whose values 0x50 (80) and 0x01 are read back at
     * 395 and 396.
     */
    private val battery = BerTlv.encode(
        0xE1,
        BerTlv.encode(0xDFA20A, byteArrayOf(0x50)),
        BerTlv.encode(0xDFA209, byteArrayOf(0x01))
    )

    @Test
    fun bufferDrainsCompleteFramesDropsABrokenOneAndKeepsThePartialTail() {
        val good = MpiFrames.response(0x00, battery, 0x90, 0x00)
        val broken = MpiFrames.response(MpiFrames.PCB_UNSOLICITED, byteArrayOf(0x01), 0x90, 0x00)
        // XOR with 0x55 changes the frame's last byte so the frame no longer checks out; the
        // buffer must skip it and still read the frames after it.
        broken[broken.size - 1] = (broken[broken.size - 1].toInt() xor 0x55).toByte()
        val unsolicited = MpiFrames.response(MpiFrames.PCB_UNSOLICITED, BerTlv.encode(0x48, byteArrayOf(3, 0)), 0x90, 0x00)
        // Status bytes 6A 88 mark a failure; they come back as the single status 0x6A88, that is
        // 0x6A shl 8 or 0x88.
        val failed = MpiFrames.response(0x00, ByteArray(0), 0x6A, 0x88)

        val buffer = EmvResponse.ResponseBuffer()
        // Only 3 bytes of the failed frame are sent, so the drain returns the good and unsolicited
        // responses and keeps those 3 bytes.
        val first = buffer.append(good + broken + unsolicited + failed.copyOfRange(0, 3)).drainResponses()
        assertEquals(2, first.size)
        assertTrue(first[0].isSolicited)
        assertTrue(first[0].isSuccess)
        assertEquals(0x50, first[0].getFirstTlv(0xE1)!!.getFirstChild(0xDFA20A).valueAsInt)
        assertEquals(0x01.toByte(), first[0].getFirstTlv(0xE1)!!.getFirstChild(0xDFA209).valueAsByte)
        assertTrue(first[1].isUnsolicited)
        assertTrue(first[1].hasTag(0x48))

        // The rest of the failed frame completes the tail kept from the first append.
        val second = buffer.append(failed.copyOfRange(3, failed.size)).drainResponses()
        assertEquals(1, second.size)
        assertFalse(second[0].isSuccess)
        assertEquals(0x6A88, second[0].status)
    }

    @Test
    fun commandsCarryTheirTypeAndAreRouted() {
        assertEquals(0xD060, MiuraMpi.enableCardStatusChanges().type)
        assertEquals(ResponseRoute.UNSOLICITED, ResponseRouter.route(MiuraMpi.enableCardStatusChanges()))
        assertEquals(ResponseRoute.SOLICITED, ResponseRouter.route(MiuraMpi.getDeviceInformation()))
        val frame = MiuraMpi.setSystemClock("260102", "093000").commands.single()
        // The frame's last byte, read as 0..255, must equal the LRC over every byte before it.
        assertEquals(frame.last().toInt() and 0xFF, MpiFrames.lrc(frame, 0, frame.size - 1))
    }
}
