package com.telvarix.android.core.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Wraps the Play services error dialog. The host activity must implement Listener, and a parent
 * fragment is not considered.
 */
class PlayServicesErrorDialogFragment : BaseDialogFragment() {

    private lateinit var listener: Listener

    /**
     * If the error code is [ConnectionResult.SERVICE_INVALID], then the user cannot resolve the
     * issue and should not be given the option to do so.
     *
     * @return true if the user can resolve the error or false otherwise.
     */
    private fun canUserResolve(): Boolean {
        // Only SERVICE_INVALID counts as unresolvable. Every other code, including unknown ones,
        // reports true.
        return !(errorCode == ConnectionResult.SERVICE_INVALID)
    }

    /**
     * Read on each access. requireArguments throws unless the fragment was built by
     * createDialogFragment or given equivalent arguments.
     */
    private val errorCode: Int
        get() = requireArguments().getInt(ARGUMENT_ERROR_CODE)

    private val requestCode: Int
        get() = requireArguments().getInt(ARGUMENT_REQUEST_CODE)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The ClassCastException is rethrown with a message naming the context, so a missing
        // Listener fails fast at attach time.
        listener = try {
            context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Context " + context.toString() + " must implement " + Listener::class.java.name + ".")
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener.onErrorDialogCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Get the error code and retrieve the appropriate dialog
        val dialog = GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), errorCode, requestCode)
        // getErrorDialog returns null for codes it has no dialog for, so such codes end in an
        // exception here.
        return dialog ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismiss also follows a cancel, so after a cancel the listener receives both callbacks.
        listener.onErrorDialogDismissed(canUserResolve())
    }

    /**
     * An interface for hosts to receive button events for [PlayServicesErrorDialogFragment].
     */
    interface Listener {
        /**
         * The dialog was cancelled.
         */
        fun onErrorDialogCancelled()

        /**
         * The dialog was dismissed.
         *
         * @param canUserResolve value is true if the user can resolve the error or false otherwise.
         */
        fun onErrorDialogDismissed(canUserResolve: Boolean)
    }

    companion object {
        private const val ARGUMENT_ERROR_CODE = "error_code"

        private const val ARGUMENT_REQUEST_CODE = "request_code"

        /**
         * @param errorCode Play services error code
         * @param requestCode Play services request code
         */
        fun createDialogFragment(errorCode: Int, requestCode: Int): PlayServicesErrorDialogFragment {
            val dialogFragment = PlayServicesErrorDialogFragment()
            Bundle().apply {
                putInt(ARGUMENT_ERROR_CODE, errorCode)
                putInt(ARGUMENT_REQUEST_CODE, requestCode)
            }.also { dialogFragment.arguments = it }

            return dialogFragment
        }
    }
}
