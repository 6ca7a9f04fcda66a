/*
 * Shows a message held in the fragment's arguments in an AlertDialog and reports button taps along
 * with the message id. newInstance stores every field in the arguments, and onCreateDialog builds
 * the dialog and its three buttons from them. bindViews copies the icon, title, message and button
 * labels into the inflated binding each time the dialog resumes. updateMessage rewrites the same
 * arguments, so a dialog already on screen can change its content without being recreated, and the
 * new content still holds after recreation. onClick maps the pressed button to a ButtonType and
 * passes it to the listener.
 */
package com.telvarix.android.core.presentation.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.MessageDialogBinding

/**
 * Dialog that shows one [Message2]. Button taps go to the parent fragment, or else the host
 * activity, when it is a [Listener], together with the message id.
 */
class MessageDialog : DialogFragment(), DialogInterface.OnClickListener {

    /**
     * Names the pressed button; onClick maps any button id other than positive or negative to
     * NEUTRAL.
     */
    enum class ButtonType { POSITIVE, NEGATIVE, NEUTRAL }

    interface Listener {
        fun onMessageAction(messageId: String, buttonType: ButtonType)

        fun doAction(message: Message2, buttonType: ButtonType)
    }

    private var binding: MessageDialogBinding? = null

    /**
     * Looked up on each tap rather than stored, so a recreated parent or activity is found; the
     * parent fragment wins when both implement Listener, and a tap is dropped when neither does.
     */
    private val listener: Listener?
        get() = parentFragment as? Listener ?: activity as? Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // The binding is kept so bindViews can fill it on resume; onDestroyView clears it again.
        val view = MessageDialogBinding.inflate(LayoutInflater.from(requireContext())).also { binding = it }
        isCancelable = arguments.getBoolean(ARGUMENT_CANCELABLE)
        // All three buttons are registered; bindViews hides those without a label.
        return AlertDialog.Builder(requireContext(), R.style.Theme_Stand_Dialog_Alert)
            .setView(view.root)
            .setPositiveButton(arguments.getString(ARGUMENT_BUTTON_POSITIVE), this)
            .setNegativeButton(arguments.getString(ARGUMENT_BUTTON_NEGATIVE), this)
            .setNeutralButton(arguments.getString(ARGUMENT_BUTTON_NEUTRAL), this)
            .create()
    }

    /**
     * Binding happens on resume because DialogFragment shows the dialog in onStart, and
     * AlertDialog only has its buttons once it is shown.
     */
    override fun onResume() {
        super.onResume()
        bindViews()
    }

    override fun onDestroyView() {
        // After this, bindViews returns early until a new dialog and binding exist.
        binding = null
        super.onDestroyView()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        val buttonType = when (which) {
            DialogInterface.BUTTON_POSITIVE -> ButtonType.POSITIVE
            DialogInterface.BUTTON_NEGATIVE -> ButtonType.NEGATIVE
            else -> ButtonType.NEUTRAL
        }
        // A missing id becomes an empty string, so the listener always receives a non-null id.
        listener?.onMessageAction(requireArguments().getString(ARGUMENT_MESSAGE_ID).orEmpty(), buttonType)
    }

    /**
     * Replaces the shown message in place; the cancelable flag stays as created.
     */
    fun updateMessage(
        messageId: String,
        iconId: Int?,
        title: String,
        message: String,
        positiveLabel: String,
        negativeLabel: String,
        neutralLabel: String,
        isDestructive: Boolean
    ) {
        // Writing into the existing arguments makes the new content what the next onResume and a
        // recreated dialog show; a null iconId is stored as 0.
        requireArguments().putAll(
            bundleOf(
                ARGUMENT_MESSAGE_ID to messageId,
                ARGUMENT_ICON to (iconId ?: 0),
                ARGUMENT_TITLE to title,
                ARGUMENT_MESSAGE to message,
                ARGUMENT_BUTTON_POSITIVE to positiveLabel,
                ARGUMENT_BUTTON_NEGATIVE to negativeLabel,
                ARGUMENT_BUTTON_NEUTRAL to neutralLabel,
                ARGUMENT_DESTRUCTIVE to isDestructive
            )
        )
        // When not resumed, the next onResume shows the new values instead.
        if (isResumed) bindViews()
    }

    private fun bindViews() {
        // Returns early before the dialog or the binding exists, or after the view is destroyed.
        val dialog = dialog as? AlertDialog ?: return
        val binding = binding ?: return
        val arguments = requireArguments()
        val icon = arguments.getInt(ARGUMENT_ICON)
        // An icon id of 0, stored for a null iconId, hides the icon; any positive resource id is
        // shown.
        binding.icon.visibility = if (icon > 0) View.VISIBLE else View.GONE
        if (icon > 0) binding.icon.setImageResource(icon)
        val title = arguments.getString(ARGUMENT_TITLE)
        binding.title.text = title
        // An empty or missing title or message collapses its view rather than leaving a blank gap.
        binding.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val message = arguments.getString(ARGUMENT_MESSAGE)
        binding.message.text = message
        binding.message.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        listOf(
            DialogInterface.BUTTON_POSITIVE to ARGUMENT_BUTTON_POSITIVE,
            DialogInterface.BUTTON_NEGATIVE to ARGUMENT_BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL to ARGUMENT_BUTTON_NEUTRAL
        ).forEach { (which, key) ->
            val label = arguments.getString(key)
            // A button the dialog did not create is skipped, and an empty label hides its button,
            // so passing an empty label removes that button.
            dialog.getButton(which)?.run {
                text = label
                visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        // Only the positive button shows the destructive colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
            requireContext().getColor(if (arguments.getBoolean(ARGUMENT_DESTRUCTIVE)) R.color.st__danger else R.color.st__gray)
        )
    }

    companion object {
        private const val ARGUMENT_MESSAGE_ID = "message_id"
        private const val ARGUMENT_ICON = "icon"
        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_BUTTON_POSITIVE = "positive"
        private const val ARGUMENT_BUTTON_NEGATIVE = "negative"
        private const val ARGUMENT_BUTTON_NEUTRAL = "neutral"
        private const val ARGUMENT_DESTRUCTIVE = "destructive"
        private const val ARGUMENT_CANCELABLE = "cancelable"

        /**
         * Every value goes into the fragment arguments so the dialog can be rebuilt after rotation
         * or process death; a null iconId is stored as 0, which means no icon.
         */
        fun newInstance(
            messageId: String,
            iconId: Int?,
            title: String,
            message: String,
            positiveLabel: String,
            negativeLabel: String,
            neutralLabel: String,
            isDestructive: Boolean,
            cancelable: Boolean
        ): MessageDialog = MessageDialog().apply {
            arguments = bundleOf(
                ARGUMENT_MESSAGE_ID to messageId,
                ARGUMENT_ICON to (iconId ?: 0),
                ARGUMENT_TITLE to title,
                ARGUMENT_MESSAGE to message,
                ARGUMENT_BUTTON_POSITIVE to positiveLabel,
                ARGUMENT_BUTTON_NEGATIVE to negativeLabel,
                ARGUMENT_BUTTON_NEUTRAL to neutralLabel,
                ARGUMENT_DESTRUCTIVE to isDestructive,
                ARGUMENT_CANCELABLE to cancelable
            )
        }
    }
}
