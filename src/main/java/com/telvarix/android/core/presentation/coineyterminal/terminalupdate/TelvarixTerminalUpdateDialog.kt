/*
 * A modal alert dialog fragment that shows a card terminal's update state: download, transfer and
 * reboot progress, a panel per error type, a finished panel, or a flex-update-requested panel. The
 * current status and request code live in the fragment's arguments Bundle. newInstance seeds them,
 * updateStatus and scheduleCompletion overwrite them, and updateViewForStatus reads them back to
 * redraw the views. onCreateDialog inflates the layout and starts the video, and onResume attaches
 * the player and draws the stored status. A positive-button press sends the stored status and
 * request code to the listener chosen in onAttach.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.TerminalUpdateDialogBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.EmvDeviceModel
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.core.utils.autoClearedWithBinding
import com.telvarix.android.core.view.CYVideoView
import com.telvarix.android.core.view.dialog.BaseDialogFragment
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject

/**
 * Dialog to show the terminal update steps
 */
class TelvarixTerminalUpdateDialog : BaseDialogFragment(), DialogInterface.OnClickListener {

    /**
     * Filled by injectDependencies during onAttach. If the user object graph is null, injection is
     * skipped and the first read of any of these three fields throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    @Inject
    lateinit var telvarixExoPlayerManager: PlayerController

    @Inject
    lateinit var terminalMonitor: TelvarixTerminalMonitor

    /**
     * Stays null when neither the parent fragment nor the host implements the listener interface;
     * clicks then report nothing.
     */
    private var listener: TelvarixDialogListener? = null

    /**
     * Assigned in onCreateDialog; every view helper below reads it, so none may run before that.
     */
    private var binding: TerminalUpdateDialogBinding by autoClearedWithBinding()

    /**
     * Re-read from the arguments on every access, so it always reflects the latest write by
     * newInstance, updateStatus or scheduleCompletion; null if the key is absent.
     */
    private val terminalUpdateStatus: TerminalUpdateStatus?
        get() = BundleCompat.getParcelable(requireArguments(), ARG_TERMINAL_UPDATE_STATUS, TerminalUpdateStatus::class.java)

    /**
     * Bundle.getInt yields 0 when the key is missing.
     */
    val requestCode: Int
        get() = requireArguments().getInt(ARG_REQUEST_CODE)

    private fun updateViewForStatus() {
        // The helpers below cast dialog to AlertDialog and read its buttons, so nothing is drawn
        // before the dialog exists.
        if (dialog == null) return
        
        val status = terminalUpdateStatus ?: return
        
        // Error and Completed swap the animation for the static icon. FlexUpdateRequested and
        // every progress status keep the animation showing; for example, a Transfer status lands
        // in the else branch and shows the progress bar.
        when (status) {
            is TerminalUpdateStatus.Error -> {
                stopAnimation()
                setAnimationVisible(false)
                showError(status)
            }
            is TerminalUpdateStatus.Completed -> {
                stopAnimation()
                setAnimationVisible(false)
                showLatestVersion()
            }
            is TerminalUpdateStatus.FlexUpdateRequested -> {
                setAnimationVisible(true)
                attachPlayer()
                showFlexUpdateRequested()
            }
            else -> {
                // For all other statuses, show the progress
                setAnimationVisible(true)
                attachPlayer()
                showProgress(status)
            }
        }
    }

    private fun playAnimation() {
        // The M010 flag picks both the video resource and the drawable passed with it; any other
        // terminal gets the flex pair.
        binding.dialogAnimation.playVideo(
            if (applicationPreferences.isM010) R.raw.m10_update else R.raw.flex_update,
            CYVideoView.LoopType.FULL,
            1f,
            if (applicationPreferences.isM010) R.drawable.st__m10_update else R.drawable.st__flex_update
        )
    }

    private fun showLatestVersion() {
        // The cast holds because onCreateDialog returns an AlertDialog. getButton relies on the
        // dialog having been shown, which is true once onResume has run.
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        binding.dialogIcon.setImageResource(R.drawable.st__dialog_icon_circle_good)
        binding.dialogIcon.visibility = View.VISIBLE
        binding.dialogProgressNumerical.visibility = GONE
        binding.dialogProgress.visibility = GONE
        binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_latest_title)
        binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_latest_description)
        // Only the label changes to Close; a press still reports BUTTON_POSITIVE with the
        // Completed status stored by the caller.
        positiveButton.text = getString(R.string.cy__label_close)
        positiveButton.visibility = View.VISIBLE
    }

    private fun showFlexUpdateRequested() {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        // Don't show any icon for FlexUpdateRequested status
        binding.dialogProgressNumerical.visibility = GONE
        binding.dialogProgress.visibility = GONE
        binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_flex_update_requested_title)
        binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_flex_update_requested_description)
        positiveButton.text = getString(R.string.cy__label_close)
        positiveButton.visibility = View.VISIBLE
    }

    private fun attachPlayer() {
        // Same attachment onResume performs; repeated each time a progress or flex status is
        // drawn.
        binding.dialogAnimation.setPlayer(telvarixExoPlayerManager)
    }

    private fun stopAnimation() {
        binding.dialogAnimation.stop()
    }

    fun scheduleCompletion() {
        if (dialog == null) return
        
        // Completed is written into the arguments at once, so a click or onResume within the next
        // second already sees Completed even before the panel changes.
        val args = requireArguments()
        args.putParcelable(ARG_TERMINAL_UPDATE_STATUS, TerminalUpdateStatus.Completed)
        // After 1000 ms the finished panel is drawn, but only if the dialog still exists; the
        // request code is left as it was.
        ThreadUtils.postOnMainThread(1000L) { if (dialog != null) showCompletion(this) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
        
        // Check parent fragment first, then activity
        when {
            // The parent fragment wins when both it and the host context implement the listener.
            parentFragment is TelvarixDialogListener -> listener = parentFragment as TelvarixDialogListener
            context is TelvarixDialogListener -> listener = context
        }
    }

    private fun injectDependencies() {
        // Every step is null-safe, so a missing graph or builder skips injection silently instead
        // of failing here.
        CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only the positive button is ever set up, so other values of which are ignored.
        if (dialog == null || which != AlertDialog.BUTTON_POSITIVE) return
        
        listener?.let {
            // The extra carries whatever status is stored now, possibly null, under the same key
            // used in the arguments.
            val result = Intent().apply {
                putExtra(ARG_TERMINAL_UPDATE_STATUS, terminalUpdateStatus)
            }
            it.onDialogResult(
                requestCode,
                which,
                result
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The dialog uses a custom theme and the inflated layout; its button starts as OK until a
        // status helper relabels it.
        val dialogBuilder = AlertDialog.Builder(context, R.style.Theme_Stand_Dialog_Alert)
        binding = TerminalUpdateDialogBinding.inflate(LayoutInflater.from(context))
        dialogBuilder.setView(binding.root)
        dialogBuilder.setPositiveButton(R.string.cy__label_ok, this)
        // With cancelling disabled, back presses and outside touches do nothing, so the positive
        // button, hidden during progress, is the only way the user can close it.
        isCancelable = false
        // Runs as soon as the binding exists, before any status is drawn.
        playAnimation()
        return dialogBuilder.create()
    }

    override fun onResume() {
        super.onResume()
        // Attaches the player on every resume, then redraws from the stored arguments so a
        // recreated or returning dialog shows the last status.
        binding.dialogAnimation.setPlayer(telvarixExoPlayerManager)
        updateViewForStatus()
    }

    fun updateStatus(requestCode: Int, status: TerminalUpdateStatus) {
        // If the dialog does not exist yet, the new code and status are discarded and the
        // arguments keep their previous values.
        if (dialog == null) return
        
        val args = requireArguments()
        args.putInt(ARG_REQUEST_CODE, requestCode)
        args.putParcelable(ARG_TERMINAL_UPDATE_STATUS, status)
        updateViewForStatus()
    }

    /**
     * Each error type sets its own icon, title and message; the shared tail then shows the icon,
     * hides progress and restores the OK button.
     */
    private fun showError(status: TerminalUpdateStatus.Error) {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        
        when (status.errorType) {
            TerminalUpdateStatus.ErrorType.LOW_DEVICE_BATTERY -> {
                binding.dialogIcon.setImageResource(R.drawable.st__dialog_icon_low_battery)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_device_charging_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_device_charging_description)
            }
            
            TerminalUpdateStatus.ErrorType.LOW_DEVICE_STORAGE -> {
                binding.dialogIcon.setImageResource(R.drawable.st__dialog_icon_alert)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_error_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_error_description)
            }
            
            TerminalUpdateStatus.ErrorType.LOW_TERMINAL_BATTERY -> {
                binding.dialogIcon.setImageResource(R.drawable.st__dialog_icon_low_battery)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_terminal_charging_title)
                // The message is formatted with the model's minimum battery level. When no
                // terminal is connected, a null MPI version is passed to the lookup.
                binding.dialogMessage.text = getString(
                    R.string.cy__terminal_update_dialog_terminal_charging_description,
                    status
                        .deviceModel
                        .getMinimumBatteryLevelForUpdate(
                            terminalMonitor.terminal?.terminalMpiVersion,
                        )
                )
            }
            
            TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT -> {
                binding.dialogIcon.setImageResource(
                    when (applicationPreferences.lastConnectedTerminalModel) {
                        EmvDeviceModel.Flex -> R.drawable.st__dialog_icon_flex_disconnect
                        EmvDeviceModel.M010Series.M010F, EmvDeviceModel.M010Series.BaseM010 -> R.drawable.st__dialog_icon_m010_disconnect
                        null -> R.drawable.st__dialog_icon_m010_disconnect
                    }
                )
                binding.dialogTitle.text = getString(R.string.cy__dialog_emv_disconnect_title)
                binding.dialogMessage.text = getString(R.string.cy__dialog_emv_disconnect_description)
            }
            
            TerminalUpdateStatus.ErrorType.UPDATE_FAILED -> {
                binding.dialogIcon.setImageResource(R.drawable.st__dialog_icon_alert)
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_error_title)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_update_failed_description)
            }
        }
        
        // Runs after every error branch so each error panel looks the same apart from its texts
        // and icon.
        binding.dialogIcon.visibility = View.VISIBLE
        binding.dialogProgressNumerical.visibility = GONE
        binding.dialogProgress.visibility = GONE
        positiveButton.text = getString(R.string.cy__label_ok)
        positiveButton.visibility = View.VISIBLE
    }

    /**
     * Hides the button so the dialog cannot be closed mid-update. For example, Transfer with
     * progress 42 puts 42 in both the numeric label and the bar and uses the install title;
     * statuses without a branch only show the bars and leave the texts unchanged.
     */
    private fun showProgress(status: TerminalUpdateStatus) {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        
        binding.dialogProgressNumerical.visibility = View.VISIBLE
        binding.dialogProgress.visibility = View.VISIBLE
        positiveButton.visibility = GONE
        
        when (status) {
            is TerminalUpdateStatus.Download.Success -> {
                val progress = status.progress
                binding.dialogProgressNumerical.text =
                    getString(R.string.cy__terminal_update_dialog_progress_numerical, progress)
                binding.dialogProgress.progress = progress
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_title_download)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            }
            
            is TerminalUpdateStatus.Transfer -> {
                val progress = status.progress
                binding.dialogProgressNumerical.text =
                    getString(R.string.cy__terminal_update_dialog_progress_numerical, progress)
                binding.dialogProgress.progress = progress
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_title_install)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            }
            
            is TerminalUpdateStatus.Reboot -> {
                val progress = status.progress
                binding.dialogProgressNumerical.text =
                    getString(R.string.cy__terminal_update_dialog_progress_numerical, progress)
                binding.dialogProgress.progress = progress
                binding.dialogTitle.text = getString(R.string.cy__terminal_update_dialog_title_reboot)
                binding.dialogMessage.text = getString(R.string.cy__terminal_update_dialog_now_description)
            }

            else -> {}
        }
    }

    private fun setAnimationVisible(animationVisible: Boolean) {
        // INVISIBLE rather than GONE keeps both views' space reserved, so swapping icon and
        // animation does not resize the dialog.
        binding.dialogAnimation.visibility = if (animationVisible) View.VISIBLE else View.INVISIBLE
        binding.dialogIcon.visibility = if (animationVisible) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        /**
         * Keys shared by the arguments Bundle and the result Intent extra.
         */
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_TERMINAL_UPDATE_STATUS = "terminal_update_status"

        // View visibility constants
        private const val GONE = View.GONE

        /**
         * Creates a new instance of [TelvarixTerminalUpdateDialog].
         * @param requestCode Codes used by the caller for interactions between this dialog and the caller.
         * @param status Status of the terminal update.
         */
        fun newInstance(
            requestCode: Int,
            status: TerminalUpdateStatus,
        ): TelvarixTerminalUpdateDialog = TelvarixTerminalUpdateDialog().apply {
            // Arguments are set before the fragment is attached, which updateStatus and
            // scheduleCompletion rely on when they call requireArguments.
            val args = Bundle()
            args.putInt(ARG_REQUEST_CODE, requestCode)
            args.putParcelable(ARG_TERMINAL_UPDATE_STATUS, status)
            arguments = args
        }

        /**
         * Takes the dialog as a parameter because it sits in the companion object. It draws the
         * same end state as the Completed branch of updateViewForStatus.
         */
        private fun showCompletion(dialog: TelvarixTerminalUpdateDialog) {
            dialog.stopAnimation()
            dialog.setAnimationVisible(false)
            dialog.showLatestVersion()
        }
    }
}
