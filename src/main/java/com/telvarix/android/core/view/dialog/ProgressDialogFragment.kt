/*
 * Shows a non-cancelable, dimmed progress dialog whose message, optional option text and optional
 * cancel button come from the fragment's arguments bundle. onCreateDialog inflates the binding and
 * applyArguments fills it from the bundle. setMessage, showOption and clearOption change the live
 * views and write the same value back into the bundle, so a recreated dialog shows what was last
 * set. The cancel button appears only for instances created with a request code, and it reports to
 * the TelvarixDialogListener found on attach.
 */
package com.telvarix.android.core.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.ProgressDialogBinding
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.autoClearedWithBinding

class ProgressDialogFragment : DialogFragment() {

    /**
     * Set only in onCreateDialog, so setMessage, showOption and clearOption must be called after
     * the dialog has been created.
     */
    private var binding by autoClearedWithBinding<ProgressDialogBinding>()

    var listener: TelvarixDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val fragment = parentFragment
        if (fragment is TelvarixDialogListener) {
            listener = fragment
        } else if (context is TelvarixDialogListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ProgressDialogBinding.inflate(LayoutInflater.from(requireContext()))
        applyArguments()

        val dialog = Dialog(requireContext()).apply {
            window?.run {
                // The feature request has to come before setContentView, or the window rejects it.
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.5f)
            }
            setContentView(binding.root)
        }

        // Back presses and outside touches never close it, so the host has to dismiss it.
        isCancelable = false
        return dialog
    }

    fun setMessage(@StringRes resId: Int) {
        binding.dialogMessage.setText(resId)
        // Writing the text back to the bundle lets applyArguments restore it when the dialog is
        // recreated. With no bundle, the change lasts only for this view.
        arguments?.putString(ARGUMENT_MESSAGE, requireContext().getString(resId))
    }

    fun showOption(@StringRes resId: Int) {
        binding.dialogOption.run {
            setText(resId)
            visibility = View.VISIBLE
            arguments?.putString(ARGUMENT_OPTION, requireContext().getString(resId))
        }
    }

    fun clearOption() {
        binding.dialogOption.run {
            text = null
            visibility = View.GONE
            // applyArguments skips a null option, so a recreated dialog keeps the option hidden.
            arguments?.putString(ARGUMENT_OPTION, null)
        }
    }

    private fun applyArguments() {
        arguments?.run {
            getString(ARGUMENT_MESSAGE)?.let {
                if (!StringUtils.isNullOrEmpty(it)) {
                    binding.dialogMessage.text = it
                }
            }

            getString(ARGUMENT_OPTION)?.let {
                if (!StringUtils.isNullOrEmpty(it)) {
                    binding.dialogOption.run {
                        text = it
                        visibility = View.VISIBLE
                        // Without a request code there is no button bar below the option, so the
                        // option gets a bottom margin instead. Reassigning layoutParams makes the
                        // view apply the changed margin.
                        if (!containsKey(ARGUMENT_REQUEST_CODE)) {
                            (layoutParams as ViewGroup.MarginLayoutParams).run {
                                bottomMargin = resources.getDimension(R.dimen.cy__dialog_button_padding_horizontal)
                                    .toInt()
                                layoutParams = this
                            }
                        }
                    }
                }
            }

            if (containsKey(ARGUMENT_REQUEST_CODE)) {
                binding.dialogButtonBar.visibility = View.VISIBLE
                binding.progressCancelButton.setOnClickListener {
                    // Result code 0 marks the cancel tap. The dialog is not dismissed here, so the
                    // listener has to do it, and nothing is sent when no listener was found.
                    listener?.onDialogResult(getInt(ARGUMENT_REQUEST_CODE), 0, null)
                }
            }
        }
    }

    companion object {
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_OPTION = "option"
        private const val ARGUMENT_REQUEST_CODE = "request_code"

        @JvmStatic
        fun newInstance(message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            fragment.arguments = bundleOf(ARGUMENT_MESSAGE to message)
            return fragment
        }

        @JvmStatic
        fun newInstance(message: String, option: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            fragment.arguments = bundleOf(ARGUMENT_MESSAGE to message, ARGUMENT_OPTION to option)
            return fragment
        }

        /**
         * This is the only factory that stores a request code, which turns on the cancel button
         * bar.
         */
        @JvmStatic
        fun newInstance(requestCode: Int, message: String): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            fragment.arguments = bundleOf(ARGUMENT_REQUEST_CODE to requestCode, ARGUMENT_MESSAGE to message)
            return fragment
        }
    }
}
