/*
 * Shared base for screens. It fixes the orientation on create and installs the screen's toolbar as
 * the action bar when a title or up-button setter first needs it. It keeps at most one progress
 * dialog, one message dialog and one snackbar, each found again by a fixed tag or field, so
 * showing a new one replaces the old. Dialogs are skipped while the fragment state is saved. It
 * also wraps the shared local broadcast manager and opens web content in-app or in a browser.
 */
package com.telvarix.android.core.presentation

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.factory.BroadcastManagerHolder
import com.telvarix.android.core.utils.UiUtils
import com.telvarix.android.core.view.FullTextSnackbar
import com.telvarix.android.core.view.dialog.MessageDialogFragment
import com.telvarix.android.core.view.dialog.ProgressDialogFragment
import java.net.URL

/**
 * Base activity of the screens: toolbar, progress and message dialogs, snackbars, web content and
 * local broadcasts.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The snackbar shown last, kept so the next show or dismissSnackbar can dismiss it.
     */
    private var snackbar: FullTextSnackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate on every creation; subclasses override setDefaultOrientation
        // to change the rule.
        setDefaultOrientation()
    }

    /**
     * Phones are held in portrait; tablets may rotate.
     */
    open fun setDefaultOrientation() {
        requestedOrientation = if (UiUtils.isTablet(this)) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Id of the toolbar in the content view; 0 when the screen has none.
     */
    open fun getToolBarId(): Int = 0

    /**
     * An action bar that is already set wins; otherwise the view with getToolBarId is installed as
     * the support action bar. With id 0 or no such view the result is null, and the setters below
     * do nothing.
     */
    private fun toolbarActionBar() = supportActionBar ?: getToolBarId().takeIf { it != 0 }
        ?.let { findViewById<Toolbar>(it) }
        ?.let { setSupportActionBar(it); supportActionBar }

    fun setToolbarActionBarTitle(title: String) {
        toolbarActionBar()?.title = title
    }

    fun setToolbarSubtitle(subtitle: String?) {
        toolbarActionBar()?.subtitle = subtitle
    }

    fun setToolbarActionBarDisplayHomeAsUpEnabled(enabled: Boolean) {
        toolbarActionBar()?.setDisplayHomeAsUpEnabled(enabled)
    }

    /**
     * Shows the up button with the given icon; 0 hides it.
     */
    fun setToolbarActionBarDisplayHomeAsUpEnabled(@DrawableRes displayUpRes: Int) {
        // Zero both hides the up button and skips setting an icon.
        toolbarActionBar()?.run {
            setDisplayHomeAsUpEnabled(displayUpRes != 0)
            if (displayUpRes != 0) setHomeAsUpIndicator(displayUpRes)
        }
    }

    /**
     * STARTED also covers RESUMED, so this stays true while the activity is resumed.
     */
    fun hasStarted(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun hasResumed(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * True once the fragment state has been saved; dialog requests are dropped then.
     */
    fun hasSavedInstanceState(): Boolean = supportFragmentManager.isStateSaved

    fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        BroadcastManagerHolder.instance.register(receiver, filter)
    }

    fun unregisterLocalReceiver(receiver: BroadcastReceiver) {
        BroadcastManagerHolder.instance.unregister(receiver)
    }

    fun showTelvarixProgressDialog(@StringRes messageId: Int, fragmentManager: FragmentManager = supportFragmentManager) {
        showProgressDialogFragment(ProgressDialogFragment.newInstance(getString(messageId)), fragmentManager)
    }

    fun showTelvarixProgressDialog(@StringRes messageId: Int, @StringRes optionId: Int, fragmentManager: FragmentManager = supportFragmentManager) {
        showProgressDialogFragment(ProgressDialogFragment.newInstance(getString(messageId), getString(optionId)), fragmentManager)
    }

    fun showTelvarixProgressProcessingDialog(fragmentManager: FragmentManager = supportFragmentManager) {
        showTelvarixProgressDialog(R.string.cy__text_processing, fragmentManager)
    }

    /**
     * A progress dialog already shown is replaced.
     */
    private fun showProgressDialogFragment(fragment: ProgressDialogFragment, fragmentManager: FragmentManager) {
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // request is dropped, and no dialog appears later.
        if (fragmentManager.isStateSaved) return
        // The old dialog, found by the shared tag, is dismissed first, so only one progress dialog
        // exists.
        dismissTelvarixProgressDialog(fragmentManager)
        fragment.show(fragmentManager, TAG_PROGRESS_DIALOG)
    }

    /**
     * Dismisses with state loss allowed, so this works even after the state was saved; nothing
     * happens when no dialog has the tag.
     */
    fun dismissTelvarixProgressDialog(fragmentManager: FragmentManager = supportFragmentManager) {
        (fragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    fun dismissDialogFragment(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Only the OK button text is given; the other button text is null.
     */
    fun showTelvarixInformationDialog(requestCode: Int, @DrawableRes drawableRes: Int, title: String?, message: String?) {
        showTelvarixDialog(
            MessageDialogFragment.newInstance(
                requestCode, drawableRes, title, message, getString(R.string.cy__label_ok), null, null, false, false
            )
        )
    }

    fun showTelvarixConfirmationDialog(
        requestCode: Int,
        @DrawableRes drawableRes: Int,
        title: String?,
        message: String?,
        rightButtonText: String? = getString(R.string.cy__label_ok),
        leftButtonText: String? = getString(R.string.cy__label_cancel),
        destructive: Boolean = false
    ) {
        showTelvarixDialog(
            MessageDialogFragment.newInstance(
                requestCode, drawableRes, title, message, rightButtonText, leftButtonText, null, false, destructive
            )
        )
    }

    /**
     * Shows the title and body the error carries, or the generic error text when it has none.
     */
    fun showTelvarixErrorDialog(@DrawableRes drawableRes: Int, requestCode: Int, error: Error?) {
        // Each field falls back on its own. An error with a title but no body shows its title with
        // the generic body, and a null error shows both generic texts.
        showTelvarixInformationDialog(
            requestCode,
            drawableRes,
            error?.messageTitle ?: getString(R.string.cy__error_title_unknown_network_error),
            error?.messageBody ?: getString(R.string.cy__error_msg_unknown_network_error)
        )
    }

    private fun showTelvarixDialog(dialog: MessageDialogFragment) {
        if (supportFragmentManager.isStateSaved) return
        // Replaces any message dialog already shown under the same tag.
        dismissTelvarixDialog()
        dialog.show(supportFragmentManager, TAG_MESSAGE_DIALOG)
    }

    fun dismissTelvarixDialog() {
        dismissDialogFragment(TAG_MESSAGE_DIALOG)
    }

    /**
     * duration is passed on as given; the default is 5000 ms, and Snackbar's LENGTH constants also
     * fit.
     */
    fun showSnackbar(
        rootView: View,
        @StringRes messageRes: Int,
        duration: Int = 5000,
        callback: BaseTransientBottomBar.BaseCallback<FullTextSnackbar>? = null
    ) {
        // The previous snackbar is dismissed first, so one is on screen at a time. The callback is
        // attached before show.
        dismissSnackbar()
        snackbar = FullTextSnackbar.makeFromResource(rootView, messageRes, duration).also {
            if (callback != null) it.addCallback(callback)
            it.show()
        }
    }

    fun showSnackbarIndefinitely(rootView: View, @StringRes messageRes: Int) {
        // LENGTH_INDEFINITE keeps it on screen until dismissSnackbar or another show.
        showSnackbar(rootView, messageRes, Snackbar.LENGTH_INDEFINITE)
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    fun launchWebContent(
        url: String,
        title: String,
        showAsDialog: Boolean,
        initialURLOpenType: BaseWebContentActivity.URLOpenType? = null
    ) {
        // URL(url) throws MalformedURLException for a malformed string before any activity starts.
        WebContentActivity.start(this, URL(url), title, showAsDialog, initialURLOpenType)
    }

    fun launchWebBrowser(url: String) {
        // When no app handles ACTION_VIEW, startActivity throws ActivityNotFoundException. A
        // generic information dialog with request code 0 and no icon appears instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            showTelvarixInformationDialog(0, 0, null, getString(R.string.cy__web_error_message_generic))
        }
    }

    companion object {
        /**
         * Fixed tags let a later show or dismiss find the current dialog of each kind.
         */
        private const val TAG_PROGRESS_DIALOG = "telvarix_progress_dialog"
        private const val TAG_MESSAGE_DIALOG = "telvarix_message_dialog"
    }
}
