/*
 * Drives one terminal-status layout through the context and binding given to create.
 * showAvailability maps the reader's availability to a status text and shows the spinner only
 * while the reader is searching or initialising. setReady hides the text area once the reader is
 * ready. showConnectionStatus passes the video and image chosen by a ConnectionStatus to the
 * animation view.
 */
package com.telvarix.android.core.presentation.common

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.TerminalConnectionStatusBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.view.CYVideoView

/**
 * Shows the card reader's connection status in a [TerminalConnectionStatusBinding]: the status
 * text, the progress while connecting and the card animation.
 */
class TerminalConnectionStatusViewDelegate private constructor(
    private val context: Context,
    private val binding: TerminalConnectionStatusBinding
) {

    /**
     * What the animation area shows: a looping video (Animation) or a still image.
     */
    sealed class ConnectionStatus(@RawRes val videoRes: Int, @DrawableRes val imageRes: Int) {
        /**
         * Each animation pairs a raw video with a drawable, in one variant for the Standard reader
         * and one for the M010 reader.
         */
        sealed class Animation(@RawRes videoRes: Int, @DrawableRes imageRes: Int) : ConnectionStatus(videoRes, imageRes) {
            data object DefaultStandard : Animation(R.raw.flex_rotate, R.drawable.st__flex)
            data object DefaultM010 : Animation(R.raw.m10_rotate, R.drawable.st__m010)
            data object PrimaryStandard : Animation(R.raw.flex_emoney, R.drawable.st__flex_emoney_pay)
            data object PrimaryM010 : Animation(R.raw.m10_emoney, R.drawable.st__m010_emoney_pay)
            data object IcStandard : Animation(R.raw.flex_pay3, R.drawable.st__flex_creditcard_pay)
            data object IcM010 : Animation(R.raw.m10_pay3, R.drawable.st__m010_creditcard_pay)
            data object ClStandard : Animation(R.raw.flex_pay2, R.drawable.st__flex_creditcard_pay)
            data object ClM010 : Animation(R.raw.m10_pay2, R.drawable.st__m010_creditcard_pay)
        }

        /**
         * These carry no video (0), only an image; their images repeat those of the Ic/Cl
         * animations (Secondary) and the Primary animations (Tertiary).
         */
        data object SecondaryStandard : ConnectionStatus(0, R.drawable.st__flex_creditcard_pay)
        data object SecondaryM010 : ConnectionStatus(0, R.drawable.st__m010_creditcard_pay)
        data object TertiaryStandard : ConnectionStatus(0, R.drawable.st__flex_emoney_pay)
        data object TertiaryM010 : ConnectionStatus(0, R.drawable.st__m010_emoney_pay)
    }

    /**
     * Gives setVideo the video and image ids with LoopType.FULL; the still-image statuses pass 0
     * as the video id.
     */
    fun bind(binding: TerminalConnectionStatusBinding, status: ConnectionStatus) {
        binding.terminalAnimation.setVideo(status.videoRes, CYVideoView.LoopType.FULL, 1f, status.imageRes)
    }

    fun showConnectionStatus(status: ConnectionStatus) {
        bind(binding, status)
    }

    fun showAvailability(status: AvailabilityStatus) {
        // The when has no else branch, so adding an AvailabilityStatus fails to compile until that
        // status is given a text.
        @StringRes val text = when (status) {
            AvailabilityStatus.READY -> R.string.cy__terminal_status_connected
            AvailabilityStatus.SEARCHING -> R.string.cy__device_searching
            AvailabilityStatus.INITIALISING -> R.string.cy__terminal_status_connecting
            AvailabilityStatus.NOT_FOUND -> R.string.cy__device_not_found
            AvailabilityStatus.DISCONNECTED -> R.string.cy__terminal_status_disconnected
        }
        binding.terminalStatus.text = context.getString(text)
        // The text area is shown on every call, which undoes an earlier setReady(true).
        binding.terminalStatusTextArea.visibility = View.VISIBLE
        // The spinner shows only for SEARCHING and INITIALISING; READY, NOT_FOUND and DISCONNECTED
        // hide it.
        binding.connectingProgress.visibility =
            if (status == AvailabilityStatus.SEARCHING || status == AvailabilityStatus.INITIALISING) View.VISIBLE else View.GONE
    }

    /**
     * When ready, the status text gives way to the card animation.
     */
    fun setReady(ready: Boolean) {
        // setReady(false) shows the text area again but keeps whatever text was last set; the
        // spinner is hidden in both cases.
        binding.terminalStatusTextArea.visibility = if (ready) View.GONE else View.VISIBLE
        binding.connectingProgress.visibility = View.GONE
    }

    companion object {
        fun create(context: Context, binding: TerminalConnectionStatusBinding) =
            TerminalConnectionStatusViewDelegate(context, binding)
    }
}
