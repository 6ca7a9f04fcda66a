/*
 * Card reader practice screen driven by its host activity. The host calls the show* methods to put
 * a connection status on the first page of the view switcher, onReadyForTransaction to move to the
 * practice page, and onCardSwiped and onIcInserted with each read result. Two flags record whether
 * a good swipe and a compatible IC card have each been seen at least once. When both hold, the
 * complete button appears and the host is told once through PracticeListener. Clicks are forwarded
 * to the same listener, which is the activity when it implements it.
 */
package com.telvarix.android.core.presentation.practice

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.FirebaseRemoteConfigManager
import com.telvarix.android.core.databinding.CreditCardPracticeBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

/**
 * Card practice: while the reader is not ready it shows the connection status; once ready the
 * user swipes a card and inserts an IC card, and each result is marked. When both succeed the
 * practice can be completed.
 */
class CreditCardPracticeFragment : Fragment(R.layout.cy__fragment_credit_card_practice) {

    /**
     * When the activity does not implement this, listener is null and every call to it is dropped.
     */
    interface PracticeListener {
        fun onClickCompletePractice()
        fun onClickConnectTerminal()
        /**
         * onCompletePractice reports that both checks passed, while onClickCompletePractice is the
         * tap on the button that then appears.
         */
        fun onCompletePractice()
    }

    @Inject
    lateinit var userEventService: UserEventService

    @Inject
    lateinit var telvarixExoPlayerManager: PlayerController

    @Inject
    lateinit var creditCardPracticeViewModelFactory: CreditCardPracticeViewModel.Factory

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    @Inject
    lateinit var userSessionManager: UserSessionManager

    private val viewModel: CreditCardPracticeViewModel by viewModels(
        factoryProducer = { creditCardPracticeViewModelFactory.create() }.toFactoryProducer()
    )

    /**
     * Tied to the view's lifecycle by autoClearedWithBinding, so the host's calls below assume the
     * view exists.
     */
    private var binding: CreditCardPracticeBinding by autoClearedWithBinding()

    private lateinit var delegate: TerminalConnectionStatusViewDelegate

    /**
     * Sticky: once true, each flag stays true until resetPractice, so a later bad read does not
     * undo an earlier good one.
     */
    private var isSwipeGood = false
    private var isIcGood = false

    /**
     * Looked up on each use, not stored, so it is null while the fragment is detached.
     */
    private val listener: PracticeListener?
        get() = activity as? PracticeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens only when userObjectGraph is non-null, and the lateinit fields read in
        // onViewCreated rely on it.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CreditCardPracticeBinding.bind(view)
        delegate = TerminalConnectionStatusViewDelegate.create(requireContext(), binding.terminalConnectionStatus)
        binding.terminalConnectionStatus.terminalAnimation.bind(telvarixExoPlayerManager)

        binding.connectContainer.setOnClickListener { listener?.onClickConnectTerminal() }
        binding.completeButton.setOnClickListener { listener?.onClickCompletePractice() }
        viewModel.shop.observe(viewLifecycleOwner) { shop -> binding.acceptedCardBrands.setVisibleBrandsFromShop(shop) }

        // Each new view starts with both checks blank and the complete button hidden.
        resetPractice()
    }

    /**
     * The fragment has no pause handling of its own, so the reader animation runs until this is
     * called.
     */
    fun onHostPause() {
        binding.terminalConnectionStatus.terminalAnimation.pause()
    }

    fun onReadyForTransaction() {
        // The switcher's first child shows the connection, the second the practice.
        binding.mainContent.displayedChild = 1
        // Every time the reader becomes ready, earlier results are cleared, so both checks must
        // pass again.
        resetPractice()
    }

    /**
     * All four show* methods return to the connection page and differ only in the status:
     * connected shows INITIALISING, Bluetooth on shows NOT_FOUND.
     */
    fun showConnectedState() {
        binding.mainContent.displayedChild = 0
        delegate.showAvailability(AvailabilityStatus.INITIALISING)
    }

    fun showDisconnectedState() {
        binding.mainContent.displayedChild = 0
        delegate.showAvailability(AvailabilityStatus.DISCONNECTED)
    }

    fun showBluetoothOnState() {
        binding.mainContent.displayedChild = 0
        delegate.showAvailability(AvailabilityStatus.NOT_FOUND)
    }

    fun showSearching() {
        binding.mainContent.displayedChild = 0
        delegate.showAvailability(AvailabilityStatus.SEARCHING)
    }

    fun onCardSwiped(isGoodSwipe: Boolean) {
        // Example: a good swipe followed by a bad swipe leaves isSwipeGood true, while the mark
        // and text show the latest, failed read.
        isSwipeGood = isSwipeGood || isGoodSwipe
        binding.magstripeStatusImage.setImageResource(markOf(isGoodSwipe))
        binding.magstripeStatusText.setText(getString(textOf(isGoodSwipe)))
        checkCompleted()
    }

    fun onIcInserted(isCompatible: Boolean) {
        isIcGood = isIcGood || isCompatible
        binding.icStatusImage.setImageResource(markOf(isCompatible))
        binding.icStatusText.setText(getString(textOf(isCompatible)))
        checkCompleted()
    }

    private fun resetPractice() {
        isSwipeGood = false
        isIcGood = false
        binding.magstripeStatusImage.setImageResource(R.drawable.st__circle_check_blank)
        binding.magstripeStatusText.setText(getString(R.string.cy__credit_card_practice_incomplete))
        binding.icStatusImage.setImageResource(R.drawable.st__circle_check_blank)
        binding.icStatusText.setText(getString(R.string.cy__credit_card_practice_incomplete))
        binding.completeButton.isVisible = false
    }

    private fun checkCompleted() {
        // The visibility test makes the listener fire once per practice. A good read after
        // completion finds the button visible and skips it, until resetPractice hides the button
        // again.
        if (isSwipeGood && isIcGood && !binding.completeButton.isVisible) {
            binding.completeButton.isVisible = true
            listener?.onCompletePractice()
        }
    }

    private fun markOf(good: Boolean): Int =
        if (good) R.drawable.st__circle_check_good else R.drawable.st__circle_check_bad

    private fun textOf(good: Boolean): Int =
        if (good) R.string.cy__credit_card_practice_success else R.string.cy__credit_card_practice_failed
}
