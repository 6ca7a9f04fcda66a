/*
 * Shows Message2 values in one MessageDialog found by MESSAGE_DIALOG_TAG, and gets the button
 * handling of MessageActionListener. Each subtype is resolved to plain strings with the given
 * Context and passed to showOrUpdateDialog, which either refills the dialog already shown or
 * creates a new one. So each fragment manager holds at most one such dialog.
 */
package com.telvarix.android.core.presentation.common

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface MessageDialogPresenter : MessageActionListener {
    fun showMessage(
        message: Message2,
        context: Context,
        fragmentManager: FragmentManager
    ) {
        when (message) {
            is Message2.InformationMessage -> {
                // A message without a button title gets an empty positive label, and no other
                // labels are passed for this type.
                showOrUpdateDialog(
                    messageId = message.id,
                    iconId = message.icon?.iconId,
                    title = message.title.resolve(context),
                    message = message.detail.resolve(context),
                    positiveLabel = message.buttonTitleId?.let { context.getString(it) } ?: "",
                    fragmentManager = fragmentManager
                )
            }

            is Message2.ConfirmationMessage -> {
                showOrUpdateDialog(
                    messageId = message.id,
                    iconId = message.icon?.iconId,
                    title = message.title.resolve(context),
                    message = message.detail.resolve(context),
                    positiveLabel = message.positiveLabel.resolve(context),
                    negativeLabel = message.negativeLabel.resolve(context),
                    isDestructive = message.isDestructive,
                    fragmentManager = fragmentManager
                )
            }

            is Message2.EmoneyButtonMessage -> {
                // This type never shows an icon, and its button title is already a String, so it
                // is passed as is.
                showOrUpdateDialog(
                    messageId = message.id,
                    iconId = null,
                    title = message.title.resolve(context),
                    message = message.detail.resolve(context),
                    positiveLabel = message.buttonTitle,
                    fragmentManager = fragmentManager
                )
            }

            is Message2.CustomMessage -> {
                // This is the only branch that passes cancelable; the other branches leave it at
                // the default false.
                showOrUpdateDialog(
                    messageId = message.id,
                    iconId = message.icon?.iconId,
                    title = message.title.resolve(context),
                    message = message.detail.resolve(context),
                    positiveLabel = message.positiveLabel.resolve(context),
                    negativeLabel = message.negativeLabel.resolve(context),
                    neutralLabel = message.neutralLabel.resolve(context),
                    isDestructive = message.isDestructive,
                    cancelable = message.isCancellable,
                    fragmentManager = fragmentManager
                )
            }

            is Message2.ProcessingMessage -> Unit
        }
    }

    fun showOrUpdateDialog(
        messageId: String,
        @DrawableRes iconId: Int? = null,
        title: String,
        message: String,
        positiveLabel: String = "",
        negativeLabel: String = "",
        neutralLabel: String = "",
        isDestructive: Boolean = false,
        cancelable: Boolean = false,
        fragmentManager: FragmentManager
    ) {
        // A destroyed manager cannot run fragment transactions, so the call does nothing.
        if (fragmentManager.isDestroyed) {
            return
        }
        // Looking up by tag makes a second message replace the content of the dialog on screen
        // rather than stacking another dialog.
        val dialog = fragmentManager.findFragmentByTag(MESSAGE_DIALOG_TAG) as? MessageDialog
        if (dialog != null) {
            // cancelable is not passed on update, so an existing dialog keeps the value it was
            // created with.
            dialog.updateMessage(
                messageId, iconId, title, message, positiveLabel, negativeLabel, neutralLabel, isDestructive
            )
        } else {
            MessageDialog.newInstance(
                messageId, iconId, title, message, positiveLabel, negativeLabel, neutralLabel, isDestructive, cancelable
            ).show(fragmentManager, MESSAGE_DIALOG_TAG)
        }
    }

    fun dismissMessageDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.isDestroyed) {
            return
        }
        // The safe cast yields null when no fragment, or one of another type, sits under the tag,
        // and then there is nothing to dismiss.
        val dialog = fragmentManager.findFragmentByTag(MESSAGE_DIALOG_TAG) as? MessageDialog ?: return
        dialog.dismissAllowingStateLoss()
        // Running pending transactions at once removes the dialog before returning. A following
        // showOrUpdateDialog call therefore finds no old fragment under the tag and creates a new
        // dialog.
        fragmentManager.executePendingTransactions()
    }

    /**
     * Uses the fragment's child manager, so a dialog shown this way must be closed through the
     * same fragment; the activity overloads look in a different manager.
     */
    fun showAsDialog(message: Message2, fragment: Fragment) {
        showMessage(
            message,
            fragment.requireContext(),
            fragmentManager = fragment.childFragmentManager
        )
    }

    fun closeMessageDialog(fragment: Fragment) = dismissMessageDialog(fragmentManager = fragment.childFragmentManager)

    fun showAsDialog(message: Message2, activity: AppCompatActivity) {
        showMessage(
            message,
            activity,
            fragmentManager = activity.supportFragmentManager
        )
    }

    fun closeMessageDialog(activity: AppCompatActivity) = dismissMessageDialog(activity.supportFragmentManager)

    companion object {
        const val MESSAGE_DIALOG_TAG = "stores_payment_message_dialog"
    }
}
