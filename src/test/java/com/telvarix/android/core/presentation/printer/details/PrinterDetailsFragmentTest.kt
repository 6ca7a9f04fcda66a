/*
 * End-to-end check that a ReceiptPrinter attached over Bluetooth SPP appears in the printer
 * settings, opens a PrinterDetailsFragment when chosen, and receives a test print. Setup runs in
 * this order: attach the printer, sign in, grant the Bluetooth permissions, start
 * ExternalDeviceService, then build the activity. unlink stops the service and the printer and
 * removes the attachments after each test. click finds Compose elements by their text through the
 * semantics tree, because they are not plain Android views.
 */
package com.telvarix.android.core.presentation.printer.details

import android.Manifest
import android.app.Application
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.appContext
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.core.presentation.emoney.composeTexts
import com.telvarix.android.core.presentation.printer.PrinterSettingsActivity
import com.telvarix.android.core.presentation.waitUntil
import com.telvarix.android.core.service.ExternalDeviceService
import com.wt.jp_cashier_cashier.start.BluetoothSpp
import devterminal.ReceiptPrinter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrinterDetailsFragmentTest {

    private val printer = ReceiptPrinter()

    @After
    fun unlink() {
        // Stops the service first, then the printer, then the attachments, roughly undoing the
        // setup steps in reverse.
        ExternalDeviceService.stopService()
        printer.stop()
        BluetoothSpp.detachAll()
    }

    /** J13: choosing the linked Bluetooth printer in the printer settings opens its details, whose test print comes out of the printer. */
    @Test
    fun choosingThePrinterOpensItsDetailsAndTheTestPrintReachesIt() {
        BluetoothSpp.attach(printer, "00:11:22:33:44:88", "TM-m30II-S_000002")
        SignedIn.ensure()
        // Grants BLUETOOTH_CONNECT and BLUETOOTH_SCAN to the application before the service
        // starts.
        shadowOf(appContext() as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        ExternalDeviceService.startService()
        val activity = Robolectric.buildActivity(PrinterSettingsActivity::class.java,
            PrinterSettingsActivity.createIntent(appContext())).setup().get()
        val root = activity.window.decorView
        // The list names the printer by its model.
        waitUntil { composeTexts(root).any { it.contains("TM-m30II-S") } }

        // Clicks the first text that contains the model name, passing its full string because
        // click compares text for equality.
        click(root, composeTexts(root).first { it.contains("TM-m30II-S") })
        val testPrint = activity.getString(R.string.cy__printer_test_print)
        waitUntil { activity.supportFragmentManager.fragments.any { it is PrinterDetailsFragment } && composeTexts(root).contains(testPrint) }
        click(root, testPrint)

        // The test only passes if the printer reports a cut within the given limit and has
        // recorded printed data.
        assertTrue("nothing was printed", printer.awaitCuts(1, 10_000))
        assertTrue(printer.printed().isNotEmpty())
    }

    /** Clicks the Compose element that shows [text], as a tap on it would. */
    private fun click(root: View, text: String) {
        // Depth-first search. It returns this node if one of its Text entries equals text and it
        // has an OnClick action; otherwise it returns the first match found among its children in
        // order, or null.
        fun find(n: SemanticsNode): SemanticsNode? {
            val shows = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
            if (shows && n.config.getOrNull(SemanticsActions.OnClick) != null) return n
            return n.children.firstNotNullOfOrNull(::find)
        }
        // Flattens the view tree in pre-order: the view itself first, then each child's subtree.
        fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Compose host views implement ViewRootForTest. The first host whose semantics tree holds
        // a match decides which node is clicked.
        val node = views(root).filterIsInstance<ViewRootForTest>().firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
        // Calls the node's OnClick action directly instead of sending a touch. A missing node
        // fails the test with the text in the message.
        checkNotNull(node) { "no clickable \"$text\"" }.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling the main looper lets the work posted by the click run before the test looks at
        // the screen again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
