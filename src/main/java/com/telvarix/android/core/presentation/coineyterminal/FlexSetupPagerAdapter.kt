/*
 * Supplies the three-page setup flow for the Flex terminal to the shared SetupPagerAdapter, which
 * builds each page's fragment from getSetupSteps and uses getTutorialEvent when a page becomes
 * current. Positions 0, 1 and 2 mean power on, pairing began and pairing complete in the step list
 * and in both when blocks.
 */
package com.telvarix.android.core.presentation.coineyterminal

import androidx.fragment.app.FragmentManager
import com.telvarix.android.core.R
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.event.UserEventService

internal class FlexSetupPagerAdapter(
        fragmentManager: FragmentManager,
        userEventService: UserEventService,
        startPracticeOnPairingComplete: Boolean)
    : SetupPagerAdapter(fragmentManager, userEventService, startPracticeOnPairingComplete) {

    override fun getCount(): Int {
        // Must equal the size of the getSetupSteps list and the branches below; a larger count
        // would make those lookups fail.
        return 3
    }

    override fun getSetupSteps(startPracticeOnPairingComplete: Boolean): List<TerminalSetupStepResources> {
        // The last page's description depends on the flag: true shows the practice description
        // string shared with the M010 flow, false shows the empty-step string, so create(...,
        // true) gives the M010 step 4 text here.
        return listOf(
                // Step 1: Power on
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_1,
                        R.string.cy__flex_setup_step_1_title,
                        R.string.cy__terminal_setup_step_empty,
                        GraphicResource.Image(R.drawable.st__flex_setup_step_1)),
                // Step 2: Pairing began
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_2,
                        R.string.cy__flex_setup_step_2_title,
                        R.string.cy__flex_setup_step_2_description,
                        GraphicResource.Image(R.drawable.st__flex_setup_step_2)),
                // Step 3: Finished
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_done,
                        R.string.cy__terminal_setup_step_empty,
                        if (startPracticeOnPairingComplete)
                            R.string.cy__m010_setup_step_4_description
                        else
                            R.string.cy__terminal_setup_step_empty,
                        GraphicResource.Image(R.drawable.st__flex_setup_step_3)))
    }

    override fun getTutorialEvent(position: Int): TerminalTutorialEvent.Type {
        // Positions outside 0 to 2 throw IllegalStateException through error().
        return when (position) {
            0 -> TerminalTutorialEvent.Type.SHOW_POWERED_ON_SCREEN
            1 -> TerminalTutorialEvent.Type.SHOW_PAIRING_BEGAN_SCREEN
            2 -> TerminalTutorialEvent.Type.SHOW_PAIRING_COMPLETE_SCREEN
            else -> error("Not found event for position: $position")
        }
    }

    override fun getSetupPage(position: Int): SetupPage {
        return when (position) {
            0 -> SetupPage.POWER_ON
            1 -> SetupPage.PAIRING_BEGAN
            2 -> SetupPage.PAIRING_COMPLETE
            else -> error("Not found page for position: $position")
        }
    }

}
