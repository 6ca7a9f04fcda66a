/*
 * Opens the financing-type choice with lump sum preselected. It checks how the shop's allowed
 * types are split between two radio groups and that the preselected type is checked. It also
 * checks that tapping an installment row finishes at once with RESULT_OK and the chosen
 * FinancingType in the result intent.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.IntentCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity
import com.telvarix.android.core.presentation.logIn
import com.telvarix.android.core.presentation.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3: choosing lump sum / installments / bonus for a card payment, with the shop's allowed types from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FinancingTypeSelectionActivityTest {

    /**
     * Each radio button carries its FinancingType as its view tag. This reads them in display
     * order, and a child without such a tag fails the cast.
     */
    private fun RadioGroup.types() = (0 until childCount).map { getChildAt(it).tag as FinancingType }

    @Test
    fun offersTheShopsTypesAndReturnsTheChosenOne() {
        logIn()
        // The caller serves only as the Context for createIntent.
        val caller = Robolectric.buildActivity(SessionInvalidatedWarningActivity::class.java).create().get()
        val intent = FinancingTypeSelectionActivity.createIntent(caller, FinancingType.ONE_INSTALLMENT)
        val activity = Robolectric.buildActivity(FinancingTypeSelectionActivity::class.java, intent).setup().get()
        val common = activity.findViewById<RadioGroup>(R.id.cy__financing_type_selection_common_types)!!
        val installments = activity.findViewById<RadioGroup>(R.id.cy__financing_type_selection_installment_types)!!
        // The groups are filled after the shop's types arrive, so the test waits for the
        // installment group to have children.
        waitUntil { installments.childCount > 0 }

        // The shop allows lump sum, revolving, bonus and 2..24 installments: two installments sit with the common types.
        assertEquals(listOf(FinancingType.ONE_INSTALLMENT, FinancingType.TWO_INSTALLMENTS, FinancingType.REVOLVING, FinancingType.BONUS), common.types())
        // Two installments already sit in the common group, so this group starts at 3.
        assertEquals(listOf(3, 5, 6, 10, 12, 15, 18, 20, 24), installments.types().map { it.installmentCount })
        assertTrue((common.getChildAt(0) as RadioButton).isChecked)

        // Index 3 of 3, 5, 6, 10 and so on is the ten-installment row, which is why
        // TEN_INSTALLMENTS is expected below.
        installments.getChildAt(3).performClick()
        // There is no confirm step: the click alone sets the result and finishes the screen.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(FinancingType.TEN_INSTALLMENTS, IntentCompat.getSerializableExtra(shadowOf(activity).resultIntent, "financing_type", FinancingType::class.java))
    }
}
