/*
 * Drives a practice screen for electronic-money payments from a view model shared with the host
 * activity. onViewCreated splits the single uiState stream into projections for brand, terminal
 * availability, loading flag, dialog message and practice step. Each projection is filtered by
 * distinctUntilChanged, so its renderer runs only when that field changes, while updateUi gets
 * every state. User actions go back as view-model calls: connecting pauses the view model and
 * opens device selection, whose result resumes it, and the complete button calls markCompleted.
 * The terminal status delegate and its animation are built once the view exists, unbound in onStop
 * and rebuilt on the next resume.
 */
package com.telvarix.android.core.presentation.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyPracticeFragmentBinding
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate
import com.telvarix.android.core.utils.autoCleared
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class EmoneyPracticeFragment : BaseFragment(), MessageDialogPresenter {

    /**
     * Scoped to the activity, so the state outlives this fragment's view and is shared with
     * anything else using the same activity scope.
     */
    private val viewModel: EmoneyPracticeViewModel by activityViewModels()
    var binding by autoClearedWithBinding<EmoneyPracticeFragmentBinding>()
    var delegate: TerminalConnectionStatusViewDelegate by autoCleared()
    /**
     * Registered while the fragment is constructed, since the Activity Result API needs
     * registration before the fragment is created; every result, whatever its code, goes to
     * onDeviceSelectionResult.
     */
    private val selectDeviceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onDeviceSelectionResult)

    @Inject
    lateinit var telvarixExoPlayerManager: PlayerController

    // Set again in onStop so the terminal status view is rebuilt on the next resume.
    private var shouldRefresh = true

    private fun initTerminalConnection() {
        val context = requireContext()

        // Each call builds a new delegate for the status view and replaces the previous one.
        delegate = TerminalConnectionStatusViewDelegate.create(context, binding.terminalConnectionStatus)
        binding.terminalConnectionStatus.terminalAnimation.bind(telvarixExoPlayerManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before onViewCreated, since initTerminalConnection reads
        // telvarixExoPlayerManager; a null graph leaves it unset.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmoneyPracticeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTerminalConnection()
        // Cleared here so the onResume that follows view creation does not build the delegate and
        // bind the player a second time.
        shouldRefresh = false

        // Mapping one stream several times lets each renderer skip emissions where only other
        // fields changed.
        viewModel.uiState.map(::extractEmoneyBrand).distinctUntilChanged()
            .observe(viewLifecycleOwner, ::showEmoneyBrand)
        viewModel.uiState.map(::extractAvailabilityStatus).distinctUntilChanged()
            .observe(viewLifecycleOwner, ::handleAvailabilityStatus)
        viewModel.uiState.map(::isLoading).distinctUntilChanged().observe(viewLifecycleOwner, ::toggleLoading)
        viewModel.uiState.map(::extractDialogRequest).distinctUntilChanged()
            .observe(viewLifecycleOwner, ::showMessageDialog)
        viewModel.uiState.map(::extractPracticeState).distinctUntilChanged()
            .observe(viewLifecycleOwner, ::switchPracticeView)
        // Not filtered, so updateUi runs on every emission, including ones already handled by the
        // filtered observers above.
        viewModel.uiState.observe(viewLifecycleOwner, ::updateUi)

        binding.emoneyPaymentConnectToTerminalContainer.setOnClickListener(::startDeviceSelection)
        binding.emoneyPracticeComplete.setOnClickListener(::onRetryClick)
    }

    fun resetPractice() {
        viewModel.markCompleted()
    }

    override fun onStop() {
        super.onStop()
        shouldRefresh = true
        // Releases the player binding; initTerminalConnection binds it again on resume because
        // shouldRefresh is now true.
        binding.terminalConnectionStatus.terminalAnimation.unbind()
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            initTerminalConnection()
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    private fun extractEmoneyBrand(state: EmoneyPracticeUiState) = state.brand

    private fun showEmoneyBrand(brand: EmoneyBrand) {
        binding.emoneyBrandIcon.setImageResource(brand.imageResIdSquare)
        binding.emoneyBrandText.text =
            getString(R.string.cy__emoney_payment_emoney_brand_suffix, getString(brand.textResId))
    }

    private fun extractAvailabilityStatus(state: EmoneyPracticeUiState) = state.terminalStatus

    /**
     * Four statuses pass straight to the delegate. READY goes through showTerminalStatus, which
     * also hides the icon and spinner before the delegate shows the ready state.
     */
    private fun handleAvailabilityStatus(status: TelvarixTerminalMonitor.AvailabilityStatus) = when (status) {
        TelvarixTerminalMonitor.AvailabilityStatus.DISCONNECTED,
        TelvarixTerminalMonitor.AvailabilityStatus.NOT_FOUND,
        TelvarixTerminalMonitor.AvailabilityStatus.SEARCHING,
        TelvarixTerminalMonitor.AvailabilityStatus.INITIALISING -> delegate.showAvailability(status)
        TelvarixTerminalMonitor.AvailabilityStatus.READY -> showTerminalStatus(delegate)
    }

    /**
     * The icon is hidden with INVISIBLE so it keeps its space, the spinner is removed, and the
     * delegate shows the ready state.
     */
    fun showTerminalStatus(delegate: TerminalConnectionStatusViewDelegate) {
        with(binding.terminalConnectionStatus) {
            terminalStatus.visibility = View.INVISIBLE
            connectingProgress.visibility = View.GONE
        }
        delegate.showAvailability(TelvarixTerminalMonitor.AvailabilityStatus.READY)
    }

    private fun isLoading(state: EmoneyPracticeUiState) = state.isProcessing

    private fun toggleLoading(loading: Boolean) {
        if (loading) {
            showProcessingDialog()
        } else {
            dismissProgressDialog()
        }
    }

    private fun extractDialogRequest(state: EmoneyPracticeUiState) = state.message

    /**
     * A null message in the state closes any open message dialog, so clearing the message in the
     * view model dismisses it.
     */
    private fun showMessageDialog(message: Message2?) {
        if (message != null) {
            showAsDialog(message, this)
        } else {
            closeMessageDialog(this)
        }
    }

    private fun extractPracticeState(state: EmoneyPracticeUiState) = state.practiceState

    /**
     * The result is ignored: the view model resumes whether a device was chosen or selection was
     * cancelled, which pairs with the pause in startDeviceSelection.
     */
    private fun onDeviceSelectionResult(ar: ActivityResult) = viewModel.resume()

    private fun updateUi(uiState: EmoneyPracticeUiState) {
        // The connect prompt and the circle container are mutually exclusive. When connected, the
        // prompt is hidden and the circle shows, and the reverse when not connected. INVISIBLE
        // keeps their layout space.
        binding.emoneyPaymentConnectToTerminalContainer.isInvisible = uiState.isConnected
        binding.transactionPracticeWarning.root.isVisible = uiState.isPracticeWarningVisible
        binding.circleIconAndTextContainer.isInvisible = !uiState.isConnected
        // Text and enabled state follow the same flag, so a disabled button always reads as a wait
        // message.
        binding.emoneyPracticeComplete.run {
            setText(
                if (uiState.isCompletable) R.string.cy__emoney_practice_practice_complete
                else R.string.cy__please_wait
            )
            isEnabled = uiState.isCompletable
        }
        // Checked on every emission, so the cancelling progress dialog is requested again for each
        // state that arrives while cancelling holds.
        if (uiState.isCancelling) {
            showProgressDialog(R.string.cy__emoney__progress_cancelling)
        }
    }

    private fun startDeviceSelection(view: View) {
        // Paused before the selection activity starts, so the view model is held until
        // onDeviceSelectionResult resumes it.
        viewModel.pause()
        val context = requireContext()
        selectDeviceLauncher.launch(SelectPaymentDeviceActivity.createIntent(context, false))
    }

    /**
     * Goes through resetPractice, which calls markCompleted on the view model.
     */
    private fun onRetryClick(view: View) {
        resetPractice()
    }

    /**
     * Driven by the practice-step projection, so image, text and complete-button visibility change
     * together only when the step changes.
     */
    fun switchPracticeView(state: EmoneyPracticeUiState.PracticeState) {
        binding.practiceEmoneyStatusImage.setImageResource(state.imageResId)
        binding.practiceEmoneyStatusText.setText(getString(state.textResId))
        binding.emoneyPracticeComplete.isVisible = state.isCompleteButtonVisible
    }
}
