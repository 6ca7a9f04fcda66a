package com.telvarix.android.core.presentation

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.telvarix.android.core.view.FullTextSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Base [androidx.fragment.app.Fragment] that forwards common dialog, snackbar and web
 * features to the hosting [BaseActivity].
 */
abstract class BaseFragment : androidx.fragment.app.Fragment {

    /**
     * Set only when the host is a BaseActivity. While null, every forwarding method below does
     * nothing.
     */
    internal var activity: BaseActivity? = null

    @Suppress("unused")
    constructor() : super()

    @Suppress("unused")
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            activity = context
        }
    }

    override fun onDetach() {
        // Cleared before the superclass detaches so calls made after detach become no-ops.
        activity = null
        super.onDetach()
    }

    /**
     * Displays the progress dialog with message id [messageId]
     */
    @Suppress("unused")
    fun showProgressDialog(@StringRes messageId: Int) {
        // Dialogs use childFragmentManager, so they belong to this fragment rather than the
        // activity.
        activity?.showTelvarixProgressDialog(messageId, childFragmentManager)
    }

    /**
     * Displays processing dialog for 'Processing'.
     */
    @Suppress("unused")
    fun showProcessingDialog() {
        activity?.showTelvarixProgressProcessingDialog(childFragmentManager)
    }

    /**
     * Dismisses the progress dialog
     */
    @Suppress("unused")
    fun dismissProgressDialog() {
        activity?.dismissTelvarixProgressDialog(childFragmentManager)
    }

    /**
     * Display a [Snackbar] with message id [message] on current [View] [view]
     */
    @Suppress("unused")
    fun showSnackbar(
            view: View,
            @StringRes message: Int,
            duration: Int = 5000,
            callback: BaseTransientBottomBar.BaseCallback<FullTextSnackbar>? = null) {
        // The default duration is 5000 milliseconds rather than a Snackbar length constant.
        activity?.showSnackbar(view, message, duration, callback)
    }

    /**
     * Display a [Snackbar] with message id [message] on current [View] [view] until being touched
     * or dismissed by something else
     */
    @Suppress("unused")
    fun showSnackbarIndefinitely(
            view: View,
            @StringRes message: Int,
            callback: BaseTransientBottomBar.BaseCallback<FullTextSnackbar>? = null) {
        // Stays visible until touched or dismissed elsewhere.
        activity?.showSnackbar(view, message, Snackbar.LENGTH_INDEFINITE, callback)
    }

    @Suppress("unused")
    fun launchWebContent(
        url: String,
        title: String,
        showAsDialog: Boolean,
        initialURLOpenType: BaseWebContentActivity.URLOpenType? = null) {
        activity?.launchWebContent(url, title, showAsDialog, initialURLOpenType)
    }
    
    @Suppress("unused")
    fun launchWebBrowser(url: String) {
        activity?.launchWebBrowser(url)
    }
}
