/*
 * Shows the E-Money payment screen: the brand, the amount, the terminal connection status, and any
 * dialogs the view model asks for. The view model is scoped to the activity, so every screen in
 * that activity shares one state. Each state change goes to a full render and to three observers
 * that each pick out one field and run only when that field changes. Button and dialog actions go
 * back to the view model, and the terminal animation runs only between onResume and onPause.
 */
package com.telvarix.android.core.presentation.emoney.payment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyTerminalStatusBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.common.ConnectionStatusProvider
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate.ConnectionStatus
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoCleared
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class EmoneyPaymentFragment :
    BaseFragment(R.layout.cy__fragment_emoney_payment),
    MessageDialogPresenter {

    companion object {
        fun createFragment(): Fragment {
            return EmoneyPaymentFragment()
        }

        /**
         * These helpers are passed by reference to the map calls in onViewCreated.
         */
        private fun getAvailabilityStatus(state: EmoneyPaymentUiState): AvailabilityStatus {
            return state.availabilityStatus
        }

        private fun getDialogState(state: EmoneyPaymentUiState): Message2? {
            return state.dialogState
        }

        private fun getProcessState(state: EmoneyPaymentUiState): EmoneyPaymentUiState.ProcessState {
            return state.processState
        }
    }

    /**
     * Set by the injection in onAttach. onResume reads it, so injection must have taken place
     * first.
     */
    @Inject lateinit var telvarixExoPlayerManager: PlayerController

    private val viewModel: EmoneyPaymentViewModel by activityViewModels()

    private var binding: EmoneyTerminalStatusBinding by autoClearedWithBinding()

    private var terminalConnectionStatusViewDelegate: TerminalConnectionStatusViewDelegate by autoCleared()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The chain uses safe calls, so if the graph or its builder is null, nothing is injected.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    /**
     * The message id lets the view model tell which dialog the button belongs to.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    override fun onPause() {
        super.onPause()

        // Stopped here and started again in onResume, so the animation plays only while the
        // fragment is resumed.
        binding.terminalStatus.terminalAnimation.stop()
    }

    override fun onResume() {
        super.onResume()

        binding.terminalStatus.terminalAnimation.play(telvarixExoPlayerManager)

        // On resume the status is shown again only when it is READY. A null state or any other
        // status leaves the view as the observer last set it.
        viewModel.uiState.value?.availabilityStatus?.let {
            if (it != AvailabilityStatus.READY) return@let

            terminalConnectionStatusViewDelegate.showAvailability(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = EmoneyTerminalStatusBinding.bind(view)
        terminalConnectionStatusViewDelegate =
            TerminalConnectionStatusViewDelegate.create(requireContext(), binding.terminalStatus)

        // M010 series devices get the PrimaryM010 animation, and all other devices get
        // PrimaryStandard.
        terminalConnectionStatusViewDelegate.bind(
            binding.terminalStatus,
            if (ConnectionStatusProvider.isM010Series()) ConnectionStatus.Animation.PrimaryM010 else ConnectionStatus.Animation.PrimaryStandard,
        )

        binding.connectToTerminal.setOnClickListener {
            viewModel.navigate(EmoneyPaymentViewModel.Destination.SelectPaymentDevice)
        }

        // distinctUntilChanged filters out repeats. For example, two states that differ only in
        // amount both reach render but call showAvailability just once.
        viewModel.uiState
            .map(::getAvailabilityStatus)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { availabilityStatus ->
                terminalConnectionStatusViewDelegate.showAvailability(availabilityStatus)
            }

        // render is not deduplicated. It runs on every state and only sets view properties.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState -> render(uiState) }

        // A non-null message shows a dialog and null closes it. Deduplication keeps an unrelated
        // state change from showing the same message again.
        viewModel.uiState
            .map(::getDialogState)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { updateMessageDialog(it) }

        viewModel.uiState
            .map(::getProcessState)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { updateProcessState(it) }
    }

    private fun render(uiState: EmoneyPaymentUiState) {
        // The test warning is removed from layout when it is hidden.
        binding.testTransactionWarning.root.isVisible = uiState.isTestTransactionWarningVisible

        binding.brandIcon.setImageResource(uiState.brand.imageResIdSquare)
        // The brand's own name is passed as the argument to the suffix format string.
        binding.brandName.text = getString(
            R.string.cy__emoney_payment_emoney_brand_suffix,
            getString(uiState.brand.textResId),
        )
        binding.amount.text = StringUtils.currencyValue(uiState.amount)
        // isInvisible keeps the button's space in the layout, unlike the isVisible used above.
        binding.connectToTerminal.isInvisible = uiState.isConnectToTerminalHidden
    }

    private fun updateMessageDialog(message: Message2?) {
        if (message != null) {
            showAsDialog(
                message = message,
                fragment = this,
            )
        } else {
            closeMessageDialog(fragment = this)
        }
    }

    private fun updateProcessState(state: EmoneyPaymentUiState.ProcessState?) {
        // A null state returns without changing any progress dialog.
        state ?: return

        // NotProcessing closes the progress dialog. Each of the other three states opens a dialog,
        // and two of them pass their own message text.
        when (state) {
            EmoneyPaymentUiState.ProcessState.NotProcessing -> dismissProgressDialog()
            EmoneyPaymentUiState.ProcessState.Processing -> showProcessingDialog()

            EmoneyPaymentUiState.ProcessState.ProcessingPleaseWait ->
                showProgressDialog(R.string.cy__please_wait)

            EmoneyPaymentUiState.ProcessState.Cancelling ->
                showProgressDialog(R.string.cy__emoney__progress_cancelling)
        }
    }
}
