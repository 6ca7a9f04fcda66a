/*
 * Runs AclasScaleManager against a named pipe that stands in for a serial port. The manager opens
 * the pipe, the test writes one scale line, and the listener must receive 1.250 kg as 1250 g with
 * the meituan source. A second test checks that a failing property lookup falls back to the
 * default.
 */
package com.wt.jp_cashier_cashier.scale

import com.example.util.SystemProperties
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The serial scale: a weight line in kg reaches the listener in grams, with the "meituan" source. */
@RunWith(RobolectricTestRunner::class)
class AclasScaleManagerTest {
    @Test
    fun weightInKilogramsIsReportedInGrams() {
        // The serial port: a FIFO both ends of which the scale's port opens, as a tty would be.
        val port = File(Files.createTempDirectory("scale").toFile(), "ttyS9")
        // Needs a mkfifo binary on the host; a non-zero exit fails here, before the manager is
        // involved.
        assertEquals(0, ProcessBuilder("mkfifo", port.path).start().waitFor())
        val weights = mutableListOf<Triple<Float, String, String>>()
        val manager = AclasScaleManager(RuntimeEnvironment.getApplication())
        manager.setScaleListener(object : AclasScaleManager.ScaleListener {
            override fun onWeightReceived(weight: Float, unit: String, source: String) {
                weights += Triple(weight, unit, source)
            }
            override fun onDisconnected(source: String) {}
        })
        manager.initDevice(0)
        var opened: Int? = null
        manager.open(port.path) { opened = it }
        // The writing end is opened only after open has opened the port, since opening a FIFO for
        // writing waits until a reader holds the other end.
        FileOutputStream(port).use { scale ->
            scale.write("ST,GS,+0001.250kg\r\n".toByteArray())
            scale.flush()
            // Up to 100 rounds of 20 ms, idling the main looper each time so posted open results
            // and weights reach the test.
            for (i in 0 until 100) {
                if (opened == 0 && weights.isNotEmpty()) break
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
            }
        }
        manager.close()
        assertEquals(0, opened)
        assertTrue(weights.toString(), weights.isNotEmpty())
        // The line "+0001.250kg" is 1.25 kg, reported as 1250 with unit g.
        assertEquals(Triple(1250f, "g", "meituan"), weights.first())
    }

    @Test
    fun propertyLookupThatFailsGivesTheDefault() {
        assertTrue(SystemProperties.getBoolean("persist.scale.log", true))
    }
}
