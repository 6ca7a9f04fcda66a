package com.telvarix.android.core.presentation.emoney

import androidx.core.view.isVisible
import org.robolectric.RuntimeEnvironment
import app.di.CoreUserComponent2
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.PaymentMethodSelectionBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmoneyPaymentMethodSelectionActivityTest {

    @Before
    fun signIn() = SignedIn.ensure()

    /** J2: the checkout opens the brand choice with the amount; each brand the shop accepts gets a panel, selectable within its amount limits. */
    @Test
    fun opensFromCheckoutIntentWithAPanelPerBrand() {
        val intent = EmoneyPaymentMethodSelectionActivity.createIntentForSDK(
            RuntimeEnvironment.getApplication(), 30_000, "memo", isPractice = false, isReceiptPrintingPermitted = true)
        // The device check the session starts with finds this device able to take e-money.
        idleUntil { (CoreApplication.userObjectGraph as CoreUserComponent2).emoneyInitializationService().isSupportedDevice.value }
        val activity = Robolectric.buildActivity(EmoneyPaymentMethodSelectionActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.cy__emoney_payment_method_selection_title), activity.supportActionBar?.title)
        val panels = PaymentMethodSelectionBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)).paymentMethod
        idleUntil { panels.transportPanelContainer.isVisible && panels.quicpayPanelContainer.isVisible && panels.idPanelContainer.isVisible }
        // 30,000 yen is above the transport brand's 20,000 limit: only that panel shows its irregular form.
        assertTrue(panels.transportPanelIrregular.isVisible && !panels.transportPanel.isVisible)
        assertTrue(panels.quicpayPanel.isVisible && panels.idPanel.isVisible)
    }
}
