/*
 * Shows an alert dialog with an optional icon, title, message and up to three buttons, all driven
 * by values kept in the fragment's arguments bundle. A newInstance overload fills the bundle,
 * onCreateDialog builds the AlertDialog around an inflated view, and bindViews copies the bundle
 * into that view and the dialog's buttons each time the fragment resumes. setDialogArguments
 * rewrites the bundle and rebinds in place, so later resumes keep the new values. Button taps and
 * cancellation go to a TelvarixDialogListener found on attach, tagged with the stored request
 * code.
 */
package com.telvarix.android.core.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.telvarix.android.core.R

/**
 * Basic message dialog implementation.
 *
 * @deprecated Use [MessageDialog] instead
 */
@Deprecated(message = "Use MessageDialog instead")
class MessageDialogFragment : BaseDialogFragment(), DialogInterface.OnClickListener {

    /**
     * Inflated in onCreateDialog and reused by bindViews. Reading it before the dialog is created
     * throws, which setDialogArguments avoids by checking for a dialog first.
     */
    private lateinit var dialogView: View

    /**
     * Stays null when neither the parent fragment nor the host context implements
     * TelvarixDialogListener; clicks and cancels are then not reported.
     */
    private var listener: TelvarixDialogListener? = null

    /**
     * Updates a dialog that already exists. Nothing happens when the dialog has not been created
     * yet or there is no arguments bundle. Otherwise the values overwrite the bundle, so the next
     * onResume rebind keeps them, and they are applied at once. The cancelable flag is left as it
     * was.
     */
    fun setDialogArguments(
        requestCode: Int,
        icon: Int,
        title: String?,
        message: String?,
        positiveLabel: String?,
        negativeLabel: String?,
        neutralLabel: String?,
        destructive: Boolean
    ) {
        val dialog = dialog as AlertDialog?
        val arguments = arguments
        if (dialog != null && arguments != null) {
            arguments.putInt(ARGUMENT_REQUEST_CODE, requestCode)
            arguments.putInt(ARGUMENT_ICON, icon)
            arguments.putString(ARGUMENT_TITLE, title)
            arguments.putString(ARGUMENT_MESSAGE, message)
            arguments.putString(ARGUMENT_BUTTON_POSITIVE, positiveLabel)
            arguments.putString(ARGUMENT_BUTTON_NEGATIVE, negativeLabel)
            arguments.putString(ARGUMENT_BUTTON_NEUTRAL, neutralLabel)
            arguments.putBoolean(ARGUMENT_DESTRUCTIVE, destructive)

            bindViews(dialog, dialogView)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val fragment = parentFragment
        // When both the parent fragment and the host context implement the listener, the parent
        // fragment wins.
        if (fragment is TelvarixDialogListener) {
            listener = fragment
        } else if (context is TelvarixDialogListener) {
            listener = context
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        if (listener != null) {
            val requestCode = requireArguments().getInt(ARGUMENT_REQUEST_CODE)
            // A cancel is reported the same way as a tap on the negative button, with no data.
            listener!!.onDialogResult(requestCode, DialogInterface.BUTTON_NEGATIVE, null)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val arguments = requireArguments()

        // Dialogs are not cancelable unless the full newInstance overload asked for it.
        val cancelable = arguments.getBoolean(ARGUMENT_CANCELABLE, false)

        val positiveLabel = arguments.getString(ARGUMENT_BUTTON_POSITIVE)
        val negativeLabel = arguments.getString(ARGUMENT_BUTTON_NEGATIVE)
        val neutralLabel = arguments.getString(ARGUMENT_BUTTON_NEUTRAL)

        val builder = AlertDialog.Builder(context, R.style.Theme_Stand_Dialog_Alert)

        dialogView = View.inflate(context, R.layout.cy__dialog_message, null)

        builder.setView(dialogView)
        // The same listener serves all three buttons, and onClick tells them apart by which.
        // Buttons whose label is null or empty are hidden later by bindViews.
        builder.setPositiveButton(positiveLabel, this)
        builder.setNegativeButton(negativeLabel, this)
        builder.setNeutralButton(neutralLabel, this)

        isCancelable = cancelable

        return builder.create()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (listener != null) {
            dialog.dismiss()

            val requestCode = requireArguments().getInt(ARGUMENT_REQUEST_CODE)
            // which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL and is
            // passed on unchanged as the result code. The request code is read from the arguments,
            // which setDialogArguments may have changed.
            listener!!.onDialogResult(requestCode, which, null)
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume runs after the dialog has been shown, so the buttons that bindViews needs exist
        // by now. Rebinding here also reapplies the arguments after the fragment is recreated.
        val dialog = requireDialog() as AlertDialog
        bindViews(dialog, dialogView)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, where commit would throw. Such a transaction can be lost if that state is later
        // restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return transaction.add(this, tag).commitAllowingStateLoss()
    }

    /**
     * Needs the dialog to have been shown, since getButton returns the buttons only once the
     * dialog has built its content.
     */
    fun bindViews(dialog: AlertDialog, view: View) {
        val arguments = requireArguments()

        val icon = arguments.getInt(ARGUMENT_ICON)
        val title = arguments.getString(ARGUMENT_TITLE)
        val message = arguments.getString(ARGUMENT_MESSAGE)

        val positiveLabel = arguments.getString(ARGUMENT_BUTTON_POSITIVE)
        val negativeLabel = arguments.getString(ARGUMENT_BUTTON_NEGATIVE)
        val neutralLabel = arguments.getString(ARGUMENT_BUTTON_NEUTRAL)

        val destructive = arguments.getBoolean(ARGUMENT_DESTRUCTIVE)

        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        val neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)

        val iconView = view.findViewById<ImageView>(R.id.cy__dialog_icon)!!
        // A missing icon reads back as 0 from getInt, which hides the image.
        if (icon <= 0) {
            iconView.visibility = View.GONE
        } else {
            iconView.setImageResource(icon)
            iconView.visibility = View.VISIBLE
        }

        val titleView = view.findViewById<TextView>(R.id.cy__dialog_title)!!
        if (!title.isNullOrEmpty()) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }

        val messageView = view.findViewById<TextView>(R.id.cy__dialog_message)!!
        if (!message.isNullOrEmpty()) {
            messageView.text = message
            messageView.visibility = View.VISIBLE
        } else {
            messageView.visibility = View.GONE
        }

        positiveButton.text = positiveLabel
        positiveButton.visibility = if (!positiveLabel.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Only the positive button depends on the flag: danger colour when destructive, gray
        // otherwise. The neutral button keeps its theme colour.
        if (destructive) {
            positiveButton.setTextColor(requireContext().getColor(R.color.st__danger))
        } else {
            positiveButton.setTextColor(requireContext().getColor(R.color.st__gray))
        }

        negativeButton.text = negativeLabel
        negativeButton.visibility = if (!negativeLabel.isNullOrEmpty()) View.VISIBLE else View.GONE
        negativeButton.setTextColor(requireContext().getColor(R.color.st__gray))

        neutralButton.text = neutralLabel
        neutralButton.visibility = if (!neutralLabel.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARGUMENT_REQUEST_CODE = "request_code"
        private const val ARGUMENT_ICON = "icon"
        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_BUTTON_POSITIVE = "positive"
        private const val ARGUMENT_BUTTON_NEGATIVE = "negative"
        private const val ARGUMENT_BUTTON_NEUTRAL = "neutral"
        private const val ARGUMENT_CANCELABLE = "cancelable"
        private const val ARGUMENT_DESTRUCTIVE = "destructive"

        /**
         * Positive-only dialog: no negative or neutral button, and not cancelable.
         */
        fun newInstance(
            requestCode: Int,
            @DrawableRes icon: Int,
            title: String,
            message: String,
            positiveLabel: String?,
            destructive: Boolean
        ): MessageDialogFragment {
            return newInstance(
                requestCode,
                icon,
                title,
                message,
                positiveLabel,
                null,
                null,
                false,
                destructive
            )
        }

        /**
         * Positive and negative buttons, no neutral button, and not cancelable.
         */
        fun newInstance(
            requestCode: Int,
            @DrawableRes icon: Int,
            title: String,
            message: String,
            positiveLabel: String?,
            negativeLabel: String?,
            destructive: Boolean
        ): MessageDialogFragment {
            return newInstance(
                requestCode,
                icon,
                title,
                message,
                positiveLabel,
                negativeLabel,
                null,
                false,
                destructive
            )
        }

        /**
         * Stores every value in the arguments bundle, so the dialog can be rebuilt from it after
         * the fragment is recreated.
         */
        fun newInstance(
            requestCode: Int,
            @DrawableRes icon: Int,
            title: String?,
            message: String?,
            positiveLabel: String?,
            negativeLabel: String?,
            neutralLabel: String?,
            cancelable: Boolean,
            destructive: Boolean
        ): MessageDialogFragment {
            return MessageDialogFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_REQUEST_CODE to requestCode,
                    ARGUMENT_ICON to icon,
                    ARGUMENT_TITLE to title,
                    ARGUMENT_MESSAGE to message,
                    ARGUMENT_BUTTON_POSITIVE to positiveLabel,
                    ARGUMENT_BUTTON_NEGATIVE to negativeLabel,
                    ARGUMENT_BUTTON_NEUTRAL to neutralLabel,
                    ARGUMENT_CANCELABLE to cancelable,
                    ARGUMENT_DESTRUCTIVE to destructive
                )
            }
        }
    }
}
