/*
 * Runs the screen for an unconfirmed e-money transport deal. It draws the state from an
 * activity-scoped view model and passes button clicks and dialog answers back to it. The view
 * model's single uiStateLiveData feeds three observers: one for the message dialog, one for the
 * whole state, and one, with duplicates dropped, for the terminal connection status. Views are
 * bound in onViewCreated, and the terminal status widget and its player are rebuilt on each resume
 * and detached on stop.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyCheckUnconfirmedDealBinding
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate
import com.telvarix.android.core.utils.autoCleared
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class EmoneyTransportCheckUnconfirmedFragment :
    BaseFragment(R.layout.cy__fragment_emoney_transport_check_unconfirmed), MessageDialogPresenter {

    @Inject
    lateinit var telvarixExoPlayerManager: PlayerController

    /**
     * activityViewModels shares this instance with the host activity and its other fragments, so
     * the state outlives a recreated fragment.
     */
    val viewModel: EmoneyTransportCheckUnconfirmedViewModel by activityViewModels()
    var binding: EmoneyCheckUnconfirmedDealBinding by autoClearedWithBinding()
    private var terminalConnectionStatusViewDelegate: TerminalConnectionStatusViewDelegate by autoCleared()
    private var terminalConnectionStateLiveData: LiveData<*>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each step of the chain is null-safe, so with no user object graph nothing is injected
        // and the player field stays unset.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once, so it pairs with detachPlayer in onStop.
        observeTerminalStatus()
    }

    override fun onStop() {
        super.onStop()
        binding.emoneyCheckBalanceTerminalStatus.terminalAnimation.detachPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EmoneyCheckUnconfirmedDealBinding.bind(view)

        binding.emoneyCheckUnconfirmedDealConnectToTerminal.setOnClickListener {
            // Opens the device selection screen on top of this one; when it returns, onResume
            // rebuilds the status wiring.
            SelectPaymentDeviceActivity.createIntent(requireContext(), false)
                .also(::startActivity)
        }

        binding.emoneyCheckUnconfirmedDealFinish.setOnClickListener { viewModel.onCancelClicked() }

        viewModel.uiStateLiveData
            .map { it.message }
            .observe(viewLifecycleOwner) {
                // A non-null message opens a dialog; null closes any dialog this fragment is
                // showing.
                if (it != null) {
                    showAsDialog(it, this)
                } else {
                    closeMessageDialog(this)
                }
            }

        viewModel.uiStateLiveData
            .observe(viewLifecycleOwner) { renderUiState(it) }
    }

    private fun observeTerminalStatus() {
        // A new delegate is created for the current binding on every call, which replaces the one
        // from the previous resume.
        terminalConnectionStatusViewDelegate = TerminalConnectionStatusViewDelegate.create(
            requireContext(),
            binding.emoneyCheckBalanceTerminalStatus
        )

        binding.emoneyCheckBalanceTerminalStatus.terminalAnimation.attachPlayer(this.telvarixExoPlayerManager)

        // Removes the observer from the previous resume so that repeated resumes do not stack
        // observers on the same lifecycle owner.
        terminalConnectionStateLiveData?.removeObservers(viewLifecycleOwner)
        terminalConnectionStateLiveData = viewModel.uiStateLiveData
            .map { it.terminalConnectionState }
            .distinctUntilChanged()
            .also { liveData ->
                liveData.observe(viewLifecycleOwner) { terminalConnectionStatusViewDelegate.showAvailability(it) }
            }
    }

    fun renderUiState(uiState: EmoneyTransportCheckUnconfirmedUiState) {
        // The test-transaction warning appears only for a sandbox shop.
        binding.emoneyCheckUnconfirmedDealTestTransactionWarning.root.isVisible = uiState.isSandBoxShop

        binding.emoneyCheckUnconfirmedDealBrandIcon.setImageResource(uiState.emoneyBrand.imageResId)
        // The brand's display name is put into the description template.
        binding.emoneyCheckUnconfirmedDealBrandName.text = getString(
            R.string.cy__emoney_check_unconfirmed_deal_description_template,
            getString(uiState.emoneyBrand.textResId)
        )

        // The finish button calls onCancelClicked but is enabled only while the state allows cancelling.
        binding.emoneyCheckUnconfirmedDealFinish.isEnabled = uiState.isCancellable

        // isReady is checked first, so when both flags are true the footer shows child 1; when
        // neither is true, isInvisible hides the footer but keeps its space in the layout.
        when {
            uiState.isReady -> {
                binding.emoneyCheckUnconfirmedDealFooter.isVisible = true
                binding.emoneyCheckUnconfirmedDealFooter.displayedChild = 1
            }
            uiState.isTerminalUnavailable -> {
                binding.emoneyCheckUnconfirmedDealFooter.isVisible = true
                binding.emoneyCheckUnconfirmedDealFooter.displayedChild = 0
            }
            else -> binding.emoneyCheckUnconfirmedDealFooter.isInvisible = true
        }
    }

    companion object {
        /**
         * Takes no arguments, because all state comes from the shared view model.
         */
        fun newInstance(): Fragment {
            return EmoneyTransportCheckUnconfirmedFragment()
        }
    }
}
