/*
 * Base pager for terminal setup: subclasses supply the per-model step list, tutorial events and
 * setup pages, and this class turns steps into fragments and reports each newly shown page to
 * UserEventService. create picks the subclass from the terminal model.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.event.UserEventService

internal abstract class SetupPagerAdapter(
        fragmentManager: FragmentManager,
        private val userEventService: UserEventService,
        private val startPracticeOnPairingComplete: Boolean)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Starts at -1 so the first page shown, position 0, still counts as a change and is tracked.
     */
    private var currentPosition = -1

    override fun getItem(position: Int): Fragment {
        // Builds the whole step list on every call and takes the entry at position;
        // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
        val terminalSetupStepResources = getSetupSteps(startPracticeOnPairingComplete)[position]
        return TelvarixTerminalSetupStepFragment.newInstance(
                terminalSetupStepResources.stepResId,
                terminalSetupStepResources.titleResId,
                terminalSetupStepResources.descriptionResId,
                terminalSetupStepResources.graphicResource)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // ViewPager calls setPrimaryItem repeatedly for the same page, so this guard sends one
        // tracking event per page change.
        if (position != currentPosition) {
            val type = getTutorialEvent(position)
            userEventService.trackTerminalTutorial(type)
            currentPosition = position
        }
    }

    abstract fun getSetupSteps(startPracticeOnPairingComplete: Boolean): List<TerminalSetupStepResources>

    abstract fun getTutorialEvent(position: Int): TerminalTutorialEvent.Type

    abstract fun getSetupPage(position: Int): SetupPage

    companion object {

        fun create(fragmentManager: FragmentManager,
                   userEventService: UserEventService,
                   terminalModel: EmvDeviceModel,
                   startPracticeOnPairingComplete: Boolean): SetupPagerAdapter {
            // This when is an expression, so it must cover every EmvDeviceModel case to compile; a
            // new model needs its own adapter here.
            return when (terminalModel) {
                is EmvDeviceModel.M010Series -> M010SetupPagerAdapter(
                        fragmentManager,
                        userEventService,
                        startPracticeOnPairingComplete)
                EmvDeviceModel.Flex -> FlexSetupPagerAdapter(
                        fragmentManager,
                        userEventService,
                        startPracticeOnPairingComplete)
            }
        }
    }
}
