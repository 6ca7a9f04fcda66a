/*
 * Runs the terminal firmware update screen. It shows a checklist that depends on the device model,
 * starts an update check through the view model from the positive button, and asks for
 * confirmation before cancelling from the negative button or back. Status, error and notice values
 * from the view model all drive one progress dialog, found by a fixed tag, which is created,
 * updated or dismissed. While the activity is not resumed, that dialog is left alone: the newest
 * status or a pending dismissal is queued in two lists and replayed from onResume. Dialog results
 * return through onDialogResult and either finish the activity or reset the view model's error
 * state.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.ActivityTerminalUpdateBinding
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.login.FunctionObserver
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject

class TelvarixTerminalUpdateActivity : BaseActivity(), TelvarixDialogListener {

    @Inject
    internal lateinit var terminalUpdateViewModelFactory: TelvarixTerminalUpdateViewModel.Factory

    @Inject
    internal lateinit var terminalMonitor: TelvarixTerminalMonitor

    @Inject
    internal lateinit var emvCommandProxyFactory: EmvCommandProxyFactory

    lateinit var binding: ActivityTerminalUpdateBinding

    /**
     * This is created lazily from the injected factory, so it must first be read after inject runs
     * in onCreate.
     */
    val viewModel: TelvarixTerminalUpdateViewModel by viewModels(
        factoryProducer = toFactoryProducer { terminalUpdateViewModelFactory }
    )

    /**
     * This holds at most one status waiting for the activity to resume, because showStatusDialog
     * clears the list before adding.
     */
    private val pendingStatuses = arrayListOf<TerminalUpdateStatus>()
    /**
     * This holds at most one DIALOG_TAG entry, which stands for a dismissal requested while not
     * resumed.
     */
    private val pendingDialogTags = arrayListOf<String>()

    override fun getToolBarId() = binding.toolbar.id

    private fun createEmvCommandProxy(): EmvCommandProxy = emvCommandProxyFactory.selectProxy()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating against the decor view with attachToRoot false lets the root's layout params
        // resolve without attaching it before setContentView.
        binding = ActivityTerminalUpdateBinding.inflate(
            layoutInflater,
            window.decorView as? ViewGroup,
            false
        )
        // Keeps the display awake while this window is shown, so the device does not sleep during
        // an update.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(binding.root)
        setToolbarActionBarTitle(getString(R.string.cy__terminal_update_title))
        // Injection has to run before updateChecklistUi and observeViewModel read viewModel, whose
        // factory is injected here.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        binding.positiveButton.setOnClickListener {
            startUpdate()
        }
        binding.negativeButton.setOnClickListener {
            requestCancel()
        }
        // The terminal's idle screen is set only on first creation, not when the activity is
        // recreated.
        if (savedInstanceState == null) {
            createEmvCommandProxy().displayIdleScreen()
        }
        updateChecklistUi()
        observeViewModel()
        setupWindowInsets()
        // Back goes through the same cancel confirmation as the negative button.
        onBackPressedDispatcher.addCallback(this) { requestCancel() }
    }

    override fun onResume() {
        super.onResume()
        flushPendingStatuses()
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Finish and cancel requests close the activity only on RESULT_OK, while the error request
        // resets the view model whatever the result.
        when (requestCode) {
            REQUEST_FINISH_ACTIVITY -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
            REQUEST_RESET_ERROR_STATE -> {
                viewModel.resetToNone()
            }
            REQUEST_CANCEL_UPDATE -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
        }
    }

    fun notifyLatest(status: TerminalUpdateStatus) {
        onLatestStatus(status)
    }

    @Synchronized
    fun onLatestStatus(status: TerminalUpdateStatus) {
        // This acts only when resumed and the status is Latest. The dialog must already be in the
        // fragment manager, which is why handleStatus runs pending transactions first.
        if (hasResumed() && status is TerminalUpdateStatus.Latest) {
            val dialog = findUpdateDialog()
            if (dialog == null) {
                return
            }
            dialog.scheduleCompletion()
        }
    }

    @Synchronized
    fun showStatusDialog(status: TerminalUpdateStatus) {
        // Error statuses get a dialog whose result resets the error state, and every other status
        // gets one that can finish the activity.
        val requestCode =
            if (status is TerminalUpdateStatus.Error) REQUEST_RESET_ERROR_STATE else REQUEST_FINISH_ACTIVITY
        if (hasResumed()) {
            val dialog = findUpdateDialog()
            if (dialog == null) {
                TelvarixTerminalUpdateDialog.newInstance(requestCode, status)
                    .show(supportFragmentManager, DIALOG_TAG)
            } else if (!(dialog.requestCode == REQUEST_RESET_ERROR_STATE && dialog.requestCode != requestCode)) {
                dialog.updateStatus(requestCode, status)
            }
        } else if (pendingStatuses.isEmpty() || pendingStatuses[0] !is TerminalUpdateStatus.Error || status is TerminalUpdateStatus.Error) {
            pendingDialogTags.clear()
            pendingStatuses.clear()
            pendingStatuses.add(status)
        }
    }

    /**
     * Statuses are replayed before dismissals. Because queuing in showStatusDialog or
     * dismissUpdateDialog clears the other list, at most one list holds anything here.
     */
    fun flushPendingStatuses() {
        pendingStatuses.forEach {
            showStatusDialog(it)
            onLatestStatus(it)
        }
        pendingStatuses.clear()
        pendingDialogTags.forEach { _ ->
            dismissUpdateDialog()
        }
        pendingDialogTags.clear()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Uses system bars and display cutout together, so content clears both.
        val insets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        // The toolbar takes the top and side insets as padding but keeps its own bottom padding.
        binding.toolbar.setPadding(
            insets.left,
            insets.top,
            insets.right,
            binding.toolbar.paddingBottom
        )
        // The footer is lifted by a bottom margin equal to the bottom inset.
        val marginParams = binding.footer.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.bottomMargin = insets.bottom
        binding.footer.layoutParams = marginParams
        // Returning CONSUMED stops the insets from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    companion object {
        /**
         * These request codes tell the dialog results apart in onDialogResult.
         */
        private const val REQUEST_FINISH_ACTIVITY = 1
        private const val REQUEST_RESET_ERROR_STATE = 2
        private const val REQUEST_CANCEL_UPDATE = 3

        /**
         * The one update dialog is both shown and looked up under this tag.
         */
        private const val DIALOG_TAG = "dialog"

        @JvmStatic
        fun createIntent(context: Context) =
            Intent(context, TelvarixTerminalUpdateActivity::class.java)
    }

    private fun updateChecklistUi() {
        val deviceModel = viewModel.deviceModel
        // Flex devices get their own checklist text, and every other model uses the M010 text.
        // Both are formatted with the minimum battery level for the connected terminal's MPI
        // version, which is null when no terminal is known.
        val checkListText = if (deviceModel is EmvDeviceModel.Flex) {
            R.string.cy__terminal_update_start_checklist1_flex
        } else {
            R.string.cy__terminal_update_start_checklist1_m010
        }
        val terminal = terminalMonitor.terminal
        binding.terminalUpdate.checklist1.text = getString(
            checkListText,
            deviceModel.getMinimumBatteryLevelForUpdate(terminal?.terminalMpiVersion)
        )
        (deviceModel is EmvDeviceModel.M010Series).let { isS1F2 ->
            binding.terminalUpdate.batteryRow.isVisible = isS1F2
            binding.terminalUpdate.versionRow.isVisible = isS1F2
        }
    }

    private fun observeViewModel() {
        viewModel.status.observe(this) {
            handleStatus(it)
        }
        viewModel.error.observe(this, FunctionObserver { event: Event<TerminalUpdateStatus.Error> ->
            event.handleContent {
                handleError(it)
            }
        })
        viewModel.notice.observe(this, FunctionObserver { event: Event<Unit> ->
            event.handleContent {
                // A notice closes the update dialog, or queues that dismissal if the activity is
                // not resumed.
                onDismissRequested()
            }
        })
    }

    fun startUpdate() {
        viewModel.checkForUpdate()
    }

    fun requestCancel() {
        showCancelConfirmation()
    }

    fun showCancelConfirmation() {
        val title = getString(R.string.cy__terminal_confirm_cancel_update_dialog_title)
        val message = getString(R.string.cy__terminal_confirm_cancel_update_dialog_description)
        val negative = getString(R.string.cy__terminal_confirm_cancel_update_dialog_label_negative)
        val positive = getString(R.string.cy__label_cancel)
        showTelvarixConfirmationDialog(
            REQUEST_CANCEL_UPDATE,
            R.drawable.st__dialog_icon_alert,
            title,
            message,
            negative,
            positive,
            true
        )
    }

    fun onDismissRequested() {
        dismissUpdateDialog()
    }

    fun handleStatus(status: TerminalUpdateStatus) {
        // None leaves the dialog as it is.
        if (status is TerminalUpdateStatus.None) {
            return
        }
        // Download statuses other than Success, and any status type not checked below, show
        // nothing.
        if (status is TerminalUpdateStatus.Download.Success
            || status is TerminalUpdateStatus.Transfer
            || status is TerminalUpdateStatus.Reboot
        ) {
            showStatusDialog(status)
            return
        }
        if (status is TerminalUpdateStatus.Latest) {
            showStatusDialog(status)
            // show only commits a transaction, so running it now makes the new dialog findable by
            // tag before notifyLatest looks for it.
            supportFragmentManager.executePendingTransactions()
            notifyLatest(status)
            return
        }
        if (status is TerminalUpdateStatus.Completed) {
            showStatusDialog(status)
            return
        }
        if (status is TerminalUpdateStatus.FlexUpdateRequested) {
            showStatusDialog(status)
        }
    }

    @Synchronized
    fun dismissUpdateDialog() {
        if (hasResumed()) {
            val dialog = findUpdateDialog()
            if (dialog == null) {
                return
            }
            dialog.dismissAllowingStateLoss()
        } else {
            // A queued dismissal drops any queued status and records the tag only once, so
            // repeated calls replay a single dismissal.
            pendingStatuses.clear()
            if (pendingDialogTags.isEmpty()) {
                pendingDialogTags.add(DIALOG_TAG)
            }
        }
    }

    fun handleError(error: TerminalUpdateStatus.Error) {
        showStatusDialog(error)
    }

    /**
     * Returns null when nothing is under the tag or the fragment there is another type.
     */
    fun findUpdateDialog() =
        supportFragmentManager.findFragmentByTag(DIALOG_TAG) as? TelvarixTerminalUpdateDialog
}
