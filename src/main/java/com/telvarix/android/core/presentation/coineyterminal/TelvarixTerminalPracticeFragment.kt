/*
 * Shows the results of pairing practice. The host forwards reader events to onCardSwiped and
 * onIcCardInserted, and each one sets the mark and text of its row. restartPractice runs whenever
 * the view is created, and the host may call it again to blank both rows. These public methods
 * write through the binding, so the host calls them only after onViewCreated has bound the views.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.FirebaseRemoteConfigManager
import com.telvarix.android.core.databinding.TerminalPracticeBinding
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

/**
 * Practice after pairing: the user swipes a card and inserts an IC card, and each result is shown
 * as a good or bad mark. The host reports the reader's events and handles the repeat button.
 */
class TelvarixTerminalPracticeFragment : Fragment(R.layout.cy__fragment_telvarix_terminal_practice) {

    interface PracticeFragmentListener {
        fun onRepeatPracticeSelected()
    }

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    @Inject
    lateinit var userSessionManager: UserSessionManager

    private var binding: TerminalPracticeBinding by autoClearedWithBinding()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injected in onAttach, before any view exists; injection is skipped when no user graph
        // exists.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TerminalPracticeBinding.bind(view)
        binding.repeatPracticeButton.setOnClickListener {
            (activity as? PracticeFragmentListener)?.onRepeatPracticeSelected()
        }
        // Every new view starts blank, so results are not carried across a view recreation.
        restartPractice()
    }

    fun onCardSwiped(isGoodSwipe: Boolean) {
        binding.magstripeStatusImage.setImageResource(markOf(isGoodSwipe))
        // true gives the good mark with the success text, and false gives the bad mark with the
        // failed text; the IC row below follows the same mapping.
        binding.magstripeStatusText.setText(getString(textOf(isGoodSwipe)))
    }

    fun onIcCardInserted(isCompatible: Boolean) {
        binding.icStatusImage.setImageResource(markOf(isCompatible))
        binding.icStatusText.setText(getString(textOf(isCompatible)))
    }

    /** Clears both results, so the user can try the card again. */
    fun restartPractice() {
        binding.magstripeStatusImage.setImageResource(R.drawable.st__circle_check_blank)
        binding.magstripeStatusText.setText(getString(R.string.cy__credit_card_practice_incomplete))
        binding.icStatusImage.setImageResource(R.drawable.st__circle_check_blank)
        binding.icStatusText.setText(getString(R.string.cy__credit_card_practice_incomplete))
    }

    /**
     * Shared by both rows so the swipe and IC results always use the same two marks and texts.
     */
    private fun markOf(good: Boolean): Int =
        if (good) R.drawable.st__circle_check_good else R.drawable.st__circle_check_bad

    private fun textOf(good: Boolean): Int =
        if (good) R.string.cy__credit_card_practice_success else R.string.cy__credit_card_practice_failed
}
