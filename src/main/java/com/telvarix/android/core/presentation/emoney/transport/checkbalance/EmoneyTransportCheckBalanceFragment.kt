/*
 * Shows the e-money transport balance-check screen from a view model shared with the host
 * activity, and passes dialog button presses back to that view model. Each state drives the
 * message dialog, the cancelling progress dialog, the connect button, the sandbox warning and the
 * brand label. A separate stream holding only the terminal connection state feeds the status view
 * delegate. Tapping connect pauses the view model's observing, opens the device picker, and
 * resumes observing when the picker returns. The status animation player is attached on resume and
 * detached on stop.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyCheckBalanceBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.coineyterminal.SelectPaymentDeviceActivity
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate
import com.telvarix.android.core.utils.autoCleared
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class EmoneyTransportCheckBalanceFragment : BaseFragment(R.layout.cy__fragment_emoney_transport_check_balance),
    MessageDialogPresenter {

    /**
     * Set in onViewCreated; renderState, onStop and setupTerminalMonitoring read it, so they must
     * run only while the view exists.
     */
    var binding: EmoneyCheckBalanceBinding by autoClearedWithBinding()
    private var terminalConnectionStatusViewDelegate: TerminalConnectionStatusViewDelegate by autoCleared()
    /**
     * Kept so that a repeated onResume can drop the previous derived stream's observers; otherwise
     * each resume would add another observer and apply every status change again.
     */
    private var terminalStatusLiveData: LiveData<*>? = null

    /**
     * Scoped to the activity, so the state outlives this fragment's view and is shared with
     * anything else in that activity.
     */
    private val viewModel: EmoneyTransportCheckBalanceViewModel by activityViewModels()

    @Inject
    lateinit var telvarixExoPlayerManager: PlayerController

    /**
     * Registered when the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is started.
     */
    private val selectDeviceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSelectDeviceResult)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If userObjectGraph is null, nothing is injected and telvarixExoPlayerManager stays
        // uninitialised until a later attach.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = EmoneyCheckBalanceBinding.bind(view)

        binding.connectToTerminal.setOnClickListener(::onSelectDeviceClick)

        viewModel.state.observe(viewLifecycleOwner) { state ->
            renderState(state)
        }
    }

    override fun onResume() {
        super.onResume()
        setupTerminalMonitoring()
    }

    override fun onStop() {
        super.onStop()
        binding.terminalStatus.terminalAnimation.detachPlayer()
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    /**
     * Runs for any result, including a cancelled picker, so observing always resumes after
     * pauseObserving.
     */
    private fun onSelectDeviceResult(@Suppress("UNUSED_PARAMETER") result: ActivityResult) {
        viewModel.resumeObserving()
    }

    private fun onSelectDeviceClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.pauseObserving()

        val intent = SelectPaymentDeviceActivity.createIntent(requireContext(), false)
        selectDeviceLauncher.launch(intent)
    }

    private fun renderState(state: EmoneyTransportCheckBalanceUiState) {
        // While a message is present, the rest of the render is skipped, so the button, warning
        // and brand keep their last values until a state without a message arrives.
        if (state.message != null) {
            showAsDialog(state.message, this)
            return
        } else {
            closeMessageDialog(this)
        }

        if (state.isCancelling) {
            showProgressDialog(R.string.cy__emoney__progress_cancelling)
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.connectToTerminal.visibility = if (state.isInitialisingOrReady()) View.INVISIBLE else View.VISIBLE

        // Controls test transaction mode visibility.
        binding.testTransactionWarning.root.visibility =
            if (state.isShopSandboxed) View.VISIBLE else View.GONE

        // Controls brand.
        binding.brandIcon.setImageResource(state.brand.imageResId)
        // The brand's text resource is resolved first and passed as the format argument of the
        // suffix string.
        binding.brandName.text = getString(
            R.string.cy__emoney_check_balance_description_suffix,
            getString(state.brand.textResId)
        )
    }

    /**
     * Runs on every onResume, building a new delegate over the status view and re-attaching the
     * player that onStop detached.
     */
    fun setupTerminalMonitoring() {
        terminalConnectionStatusViewDelegate =
            TerminalConnectionStatusViewDelegate.create(requireContext(), binding.terminalStatus)
        binding.terminalStatus.terminalAnimation.attachPlayer(telvarixExoPlayerManager)

        terminalStatusLiveData?.removeObservers(viewLifecycleOwner)
        // With distinctUntilChanged, updateTerminalStatus runs only when the connection state
        // changes, not on unrelated changes such as a new message.
        terminalStatusLiveData = viewModel.state.map { it.terminalConnectionState }
            .distinctUntilChanged()
            .also { it.observe(viewLifecycleOwner, ::updateTerminalStatus) }
    }

    private fun updateTerminalStatus(status: TelvarixTerminalMonitor.AvailabilityStatus) {
        terminalConnectionStatusViewDelegate.showAvailability(status)
    }

    companion object {
        fun newInstance(): EmoneyTransportCheckBalanceFragment = EmoneyTransportCheckBalanceFragment()
    }
}
