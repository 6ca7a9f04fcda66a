package com.telvarix.android.core.presentation.qrcode

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.emoney.SignedIn
import com.telvarix.android.storespaymentssdk.internal.presentation.QRCodePaymentActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseQRCodePaymentActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J10: the checkout opens the QR payment (the SDK subclass) with the memo and the scan instructions. */
    @Test
    fun opensFromCheckoutIntentWithTheScanInstructions() {
        val intent = BaseQRCodePaymentActivity.createIntent(RuntimeEnvironment.getApplication(), QRCodePaymentActivity::class.java,
            1_000, "memo", R.string.cy__qr_code_scan_instructions)
        val activity = Robolectric.buildActivity(QRCodePaymentActivity::class.java, intent).setup().get()
        val texts = mutableListOf<String>()
        fun walk(v: android.view.View) { if (v is android.widget.TextView && v.isShown) texts += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(activity.window.decorView)
        assertTrue(!activity.isFinishing && texts.containsAll(listOf("memo", activity.getString(R.string.cy__qr_code_scan_instructions))))
    }
}
