/*
 * Runs a WebView screen that opens initialUrl, shows load progress through the swipe-refresh
 * spinner, stops any load that goes 30 seconds without a progress update, and shows a retry/cancel
 * dialog when the main frame fails. Subclasses supply the view ids, the start URL and a per-URL
 * choice between staying in the WebView and doing nothing. The WebViewClient, the WebChromeClient
 * and the timeout runnable share timedOut, pageLoaded, progressEnabled and one main-thread
 * Handler. Each page start, finish or error clears that Handler first. The content view must be
 * set by the end of onCreate, because onPostCreate looks up both views by id.
 */
package com.telvarix.android.core.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.view.SwipeRefreshableWebView

import java.net.URL

import kotlinx.parcelize.Parcelize

abstract class BaseWebContentActivity : BaseActivity() {
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var webView: SwipeRefreshableWebView
    var errorDialog: AlertDialog? = null
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by the timeout and cleared on the next page start, so a finish that comes after a
     * timeout does not show the page.
     */
    var timedOut: Boolean = false
    /**
     * Cleared when a link is handed to another app, so the load callbacks that follow neither show
     * the spinner nor arm the timeout; the next routed URL sets it again.
     */
    var progressEnabled: Boolean = true
    /**
     * Stays false until a page finishes without error; until then isInternalUrl keeps every
     * hierarchical URL in the WebView.
     */
    var pageLoaded: Boolean = false

    abstract val initialUrl: URL
    abstract val webViewId: Int
    abstract val swipeRefreshId: Int
    sealed interface URLOpenType : Parcelable {
        @Parcelize
        data class WebView(val permitOpenBrowser: Boolean) : URLOpenType
        @Parcelize
        data object None : URLOpenType
    }
    /**
     * Returning None consumes the navigation, so nothing loads.
     */
    abstract fun onUrlLoading(uri: Uri): URLOpenType
    open fun onInterceptRequest(request: WebResourceRequest) {}
    open fun onPageLoaded(url: String) {}
    /**
     * Called when the user picks cancel in the error dialog.
     */
    open fun onPageLoadFailed() { finish() }

    /**
     * Maps a WebViewClient error code to a string resource; any code not listed falls back to the
     * generic message.
     */
    open fun decideErrorDialogMessage(errorCode: Int): Int {
        return when (errorCode) {
            WebViewClient.ERROR_TIMEOUT -> R.string.cy__web_error_message_timeout
            WebViewClient.ERROR_HOST_LOOKUP -> R.string.cy__web_error_message_host_lookup
            WebViewClient.ERROR_CONNECT -> R.string.cy__web_error_message_connect
            else -> R.string.cy__web_error_message_generic
        }
    }

    /**
     * Resolved once, on the first check that reaches the host comparison.
     */
    private val baseHost: String? by lazy { resolveBaseHost() }

    // Decides whether the URL stays inside the WebView instead of being handed to another app.
    private fun isInternalUrl(uri: Uri, type: URLOpenType): Boolean {
        // Opaque URIs always leave the WebView.
        if (!uri.isHierarchical) return false
        else if (type is URLOpenType.WebView && !type.permitOpenBrowser) return true
        else if (!pageLoaded) return true
        // A URI with no host stays inside; otherwise it stays only if its host equals the
        // environment's base host, so a link to any other host opens elsewhere.
        return uri.host?.let { it == baseHost } ?: true
    }

    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { onLoadTimeout() }
    /**
     * Posted by onProgressChanged, so it fires only when 30 s pass with no new progress update
     * below 100.
     */
    private fun onLoadTimeout() {
        handler.removeCallbacksAndMessages(null)
        swipeRefresh.isRefreshing = false
        webView.stopLoading()
        timedOut = true
        showErrorDialog(WebViewClient.ERROR_TIMEOUT)
    }

    private val webViewClient = object : WebViewClient() {
        // WebViewClient error codes are negative, so the check for a value above -1 means no
        // main-frame error since the last page start.
        var lastErrorCode = 0
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            handler.removeCallbacksAndMessages(null)
            swipeRefresh.isRefreshing = false
            if (lastErrorCode > -1 && !timedOut) {
                webView.visibility = View.VISIBLE
                pageLoaded = true
                onPageLoaded(url)
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Drops any pending timeout and clears the error state left by the previous load.
            handler.removeCallbacksAndMessages(null)
            timedOut = false
            lastErrorCode = 0
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Failures of subresources such as images or scripts are ignored; only a main-frame
            // error hides the page and shows the dialog.
            if (request.isForMainFrame) showLoadError(view, error.errorCode)
        }

        private fun showLoadError(view: WebView, code: Int) {
            view.visibility = View.INVISIBLE
            handler.removeCallbacksAndMessages(null)
            swipeRefresh.isRefreshing = false
            lastErrorCode = code
            setResult(Activity.RESULT_CANCELED)
            showErrorDialog(code)
            view.stopLoading()
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // WebView calls this off the main thread, so overrides of onInterceptRequest run there
            // as well.
            onInterceptRequest(request)
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val openType = onUrlLoading(uri)
            when (openType) {
                URLOpenType.None -> return true
                else -> progressEnabled = true
            }
            // An external URL goes to an app that handles ACTION_VIEW; if no app can handle it,
            // the default handling runs instead.
            return if (!isInternalUrl(uri, openType)) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    // Turns off the spinner and the timeout for the load events this handoff may
                    // cause.
                    progressEnabled = false
                    true
                } catch(e: ActivityNotFoundException) {
                    super.shouldOverrideUrlLoading(view, request)
                }
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    private val chromeClient = object : WebChromeClient() {
        private val timeoutMillis = 30_000L
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Each progress event cancels the previous timer and, below 100, arms a new one. For
            // example, updates at 10 % and 40 % restart the 30 s window both times.
            handler.removeCallbacksAndMessages(null)
            if (newProgress < 100 && !isErrorDialogShowing && progressEnabled) {
                swipeRefresh.isRefreshing = true
                handler.postDelayed(timeoutRunnable, timeoutMillis)
            } else if (newProgress == 100 && progressEnabled) {
                swipeRefresh.isRefreshing = false
            }
        }

        override fun onShowFileChooser(
            view: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Answers any earlier pending request with null before it is replaced, so no callback
            // is left waiting.
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }
            fileChooserLauncher.launch(Intent.createChooser(intent, "Upload File"))
            return true
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        fileChooserCallback?.let {
            var results: Array<Uri>? = null
            if (result.resultCode == Activity.RESULT_OK) {
                // Only the single data URI is passed back; a cancelled pick or an empty result
                // gives null.
                results = result.data?.dataString?.let { arrayOf(Uri.parse(it)) }
            }
            it.onReceiveValue(results)
            // Cleared so that a late result cannot reach a callback that has already been
            // answered.
            fileChooserCallback = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back first steps through the WebView history and closes the screen only when no history
        // is left.
        onBackPressedDispatcher.addCallback {
            if (webView.canGoBack()) webView.goBack()
            else finish()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeRefresh = findSwipeRefreshLayout()
        webView = findWebView()
        webView.setSwipeRefreshLayout(swipeRefresh)
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        swipeRefresh.setOnRefreshListener { webView.reload() }
        // After recreation the saved history is restored instead of loading initialUrl again.
        if (savedInstanceState != null) webView.restoreState(savedInstanceState)
        else webView.loadUrl(initialUrl.toString())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onDestroy() {
        // Removes any pending timeout so it cannot fire after the views are gone.
        handler.removeCallbacksAndMessages(null)
        dismissErrorDialog()
        errorDialog = null
        super.onDestroy()
    }

    private val isErrorDialogShowing: Boolean
        get() = errorDialog?.isShowing ?: false

    private fun showErrorDialog(code: Int) {
        // Shows only one dialog at a time; the dialog cannot be dismissed without choosing an
        // action.
        if (hasStarted() && !isErrorDialogShowing) {
            dismissErrorDialog()
            errorDialog = AlertDialog.Builder(this, R.style.Theme_Stand_Dialog_Alert)
                .setTitle(R.string.cy__web_error_title_generic)
                .setMessage(decideErrorDialogMessage(code))
                .setPositiveButton(R.string.cy__label_retry) { _, _ ->
                    webView.stopLoading()
                    // Retry reloads the page, which starts the load and timeout cycle again.
                    webView.reload()
                }
                .setNegativeButton(R.string.cy__label_cancel) { _, _ ->
                    webView.stopLoading()
                    onPageLoadFailed()
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun dismissErrorDialog() {
        errorDialog?.dismiss()
    }

    private fun findWebView(): SwipeRefreshableWebView {
        // Throws if the layout has no view with this id.
        return findViewById<SwipeRefreshableWebView>(webViewId)!!
    }

    private fun findSwipeRefreshLayout(): SwipeRefreshLayout {
        return findViewById<SwipeRefreshLayout>(swipeRefreshId)!!
    }

    private fun resolveBaseHost(): String? {
        // The base host is taken from the current environment's webBaseUrl.
        return Uri.parse(CoreApplication.baseObjectGraph.applicationPreferences().getEnvironment().webBaseUrl).host
    }
}
