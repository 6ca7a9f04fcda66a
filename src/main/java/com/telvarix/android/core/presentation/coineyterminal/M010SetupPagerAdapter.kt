/*
 * Supplies the four-page setup flow for M010-series terminals to SetupPagerAdapter, adding a
 * pairing-mode page between power on and pairing began. Pages show videos rather than still
 * images, each paired with a drawable resource, and positions 0 to 3 line up across the step list,
 * the tutorial events and the setup pages.
 */
package com.telvarix.android.core.presentation.coineyterminal

import androidx.fragment.app.FragmentManager
import com.telvarix.android.core.R
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.view.CYVideoView

internal class M010SetupPagerAdapter(
        fragmentManager: FragmentManager,
        userEventServcie: UserEventService,
        startPracticeOnPairingComplete: Boolean)
    : SetupPagerAdapter(fragmentManager, userEventServcie, startPracticeOnPairingComplete) {

    override fun getCount(): Int {
        // Kept equal to the four entries from getSetupSteps and to the four branches in each when
        // below.
        return 4
    }

    override fun getSetupSteps(startPracticeOnPairingComplete: Boolean): List<TerminalSetupStepResources> {
        // Steps 1 to 3 loop with LoopType.FULL while the finished step uses LoopType.FROM_1SECOND;
        // the finished step's description is the practice string only when
        // startPracticeOnPairingComplete is true, otherwise the empty-step string, and step 3
        // always has the empty-step description.
        return listOf(
                // Step 1: Power on
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_1,
                        R.string.cy__m010_setup_step_1_title,
                        R.string.cy__m010_setup_step_1_description,
                        GraphicResource.Video(
                                R.raw.m10_connect1,
                                CYVideoView.LoopType.FULL,
                                R.drawable.st__m010_connect1)),
                // Step 2: Pairing mode on
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_2,
                        R.string.cy__m010_setup_step_2_title,
                        R.string.cy__m010_setup_step_2_description,
                        GraphicResource.Video(
                                R.raw.m10_connect2,
                                CYVideoView.LoopType.FULL,
                                R.drawable.st__m010_connect2)),
                // Step 3: Pairing began
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_3,
                        R.string.cy__m010_setup_step_3_title,
                        R.string.cy__terminal_setup_step_empty,
                        GraphicResource.Video(
                                R.raw.m10_connect3,
                                CYVideoView.LoopType.FULL,
                                R.drawable.st__m010_connect3)),
                // Step 4: Finished
                TerminalSetupStepResources(
                        R.string.cy__terminal_setup_step_done,
                        R.string.cy__terminal_setup_step_empty,
                        if (startPracticeOnPairingComplete) R.string.cy__m010_setup_step_4_description else R.string.cy__terminal_setup_step_empty,
                        GraphicResource.Video(
                                R.raw.m10_connect4,
                                CYVideoView.LoopType.FROM_1SECOND,
                                R.drawable.st__m010_connect4)))
    }

    override fun getTutorialEvent(position: Int): TerminalTutorialEvent.Type {
        // Position 1 is the pairing-mode screen that Flex lacks, so the pairing-began and
        // pairing-complete events sit one position later than in FlexSetupPagerAdapter.
        return when (position) {
            0 -> TerminalTutorialEvent.Type.SHOW_POWERED_ON_SCREEN
            1 -> TerminalTutorialEvent.Type.SHOW_PAIRING_MODE_ON_SCREEN
            2 -> TerminalTutorialEvent.Type.SHOW_PAIRING_BEGAN_SCREEN
            3 -> TerminalTutorialEvent.Type.SHOW_PAIRING_COMPLETE_SCREEN
            else -> error("Not found event for position: $position")
        }
    }

    override fun getSetupPage(position: Int): SetupPage {
        // Any position other than 0 to 3 throws IllegalStateException from error(); it uses the
        // same numbering as getTutorialEvent.
        return when (position) {
            0 -> SetupPage.POWER_ON
            1 -> SetupPage.PAIRING_MODE_ON
            2 -> SetupPage.PAIRING_BEGAN
            3 -> SetupPage.PAIRING_COMPLETE
            else -> error("Not found page for position: $position")
        }
    }

}
