/*
 * Shows a login page in a WebView, loaded from a URL passed in the fragment arguments, and sends
 * every navigation through an OIDC redirect parser. Callback URLs start login in the view model,
 * and other links either stay in the WebView or open in an external app. A main-thread handler
 * re-arms a 30-second timeout on each progress update below 100 and cancels it when a page starts,
 * finishes or fails. Timeouts and main-frame errors both ask the view model to show its error. The
 * view model's state is observed as three slices (login state, message, events), which drive the
 * progress dialog, the message dialogs and callbacks to the hosting activity.
 */
package com.telvarix.android.core.presentation.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.FragmentStoresAccountLoginWebBinding
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.event.LoginEvent.Type
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.login.STORESAccountLoginStatus.Failed
import com.telvarix.android.core.presentation.login.OidcRedirectParser.RedirectResult
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.view.SwipeRefreshableWebView
import javax.inject.Inject

class STORESAccountLoginWebFragment : BaseFragment(), MessageDialogPresenter {

    companion object {
        private const val EXTRA_LOGIN_PAGE_URL = "login_page_url"

        /**
         * Keeps the URL in the arguments bundle so it survives recreation; loginPageUrl reads it
         * back and throws if it is missing.
         */
        fun newInstance(loginPageUrl: String): STORESAccountLoginWebFragment {
            val fragment = STORESAccountLoginWebFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_LOGIN_PAGE_URL, loginPageUrl)
            }
            return fragment
        }
    }

    @Inject
    lateinit var applicationEventService: ApplicationEventService

    internal lateinit var binding: FragmentStoresAccountLoginWebBinding

    /**
     * Set by handleTimeout and cleared in onPageStarted; while true, onPageFinished leaves the
     * WebView hidden.
     */
    private var timedOut = false
    /**
     * Becomes true after the first page finishes without error; from then on, isUrlAllowed only
     * lets the WebView load URLs whose host matches webBaseHost.
     */
    private var hostChecked = false
    private var started = false

    @Inject
    lateinit var preference: ApplicationPreferences

    /**
     * Cleared after a URL is handed to an external app, so that later progress callbacks neither
     * show the spinner nor arm the timeout; reset to true on the next navigation that is not
     * blocked.
     */
    private var loadingIndicatorEnabled: Boolean = true
    /**
     * Every caller clears it with removeCallbacksAndMessages(null), which drops all pending
     * runnables, including timeoutRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Runs when a page load times out
    private val timeoutRunnable = Runnable { handleTimeout() }

    private val urlClassifier: OidcRedirectParser = OidcRedirectParser()

    private val webViewClient: WebViewClient = object : WebViewClient() {
        // Holds 0 during a load, or the negative WebView error code after a main-frame failure,
        // for example ERROR_HOST_LOOKUP (-2), which makes the check in onPageFinished fail.
        var errorCode = 0

        // Hides the page, cancels the timeout and spinner, records the code and stops the load, so
        // a failed page is never shown half loaded.
        private fun onLoadError(view: WebView, errorCode: Int) {
            webView.visibility = View.INVISIBLE
            handler.removeCallbacksAndMessages(null)
            swipeRefresh.isRefreshing = false
            this.errorCode = errorCode
            viewModel.showWebViewError()
            view.stopLoading()
        }

        // Also called after a failed or stopped load, so visibility depends on both the recorded
        // error code and the timeout flag.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            handler.removeCallbacksAndMessages(null)
            swipeRefresh.isRefreshing = false
            // WebView error codes are negative
            if (errorCode > -1 && !timedOut) {
                webView.visibility = View.VISIBLE
                hostChecked = true
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Resets the error and timeout state per load, so a past failure cannot keep a new
            // page hidden.
            handler.removeCallbacksAndMessages(null)
            timedOut = false
            errorCode = 0
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures count; failing subresources such as images do not hide the
            // page.
            if (request.isForMainFrame) {
                onLoadError(view, error.errorCode)
            }
        }

        // Returning true cancels the load in the WebView. A None result, including an intercepted
        // OIDC callback, is always blocked, and a disallowed URL is opened externally when
        // possible.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val redirectResult: RedirectResult = classifyUrl(uri)
            if (redirectResult == RedirectResult.None) {
                return true
            }

            loadingIndicatorEnabled = true
            if (!isUrlAllowed(uri, redirectResult)) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    loadingIndicatorEnabled = false
                } catch (e: ActivityNotFoundException) {
                    // If no app can handle the URL, falls back to the default handling, which lets
                    // the WebView load it.
                    return super.shouldOverrideUrlLoading(view, request)
                }
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        // Non-hierarchical URIs such as mailto: always go external. A WebView result without
        // permitOpenBrowser always stays. Before the first successful page load, any hierarchical
        // URL stays; after it, only a null host or webBaseHost does, and if webBaseHost is null,
        // only a null host matches.
        internal fun isUrlAllowed(uri: Uri, redirectResult: RedirectResult): Boolean {
            if (!uri.isHierarchical) {
                return false
            }
            if(redirectResult is RedirectResult.WebView && !redirectResult.permitOpenBrowser) {
                return true
            }
            if (hostChecked) {
                val host = uri.host
                return host == null || host == webBaseHost
            }
            return true
        }

    }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        // 30 * 1000 = 30,000 ms.
        private val timeoutMs = 30 * 1000L

        // Each update cancels and re-arms the timer, so the timeout measures 30 s since the last
        // progress change, not since the load began. No timer is armed while a dialog message is
        // shown.
        override fun onProgressChanged(view: WebView, progress: Int) {
            super.onProgressChanged(view, progress)

            handler.removeCallbacksAndMessages(null)
            if (progress < 100 && !hasDialogMessage && loadingIndicatorEnabled) {
                swipeRefresh.isRefreshing = true
                handler.postDelayed(timeoutRunnable, timeoutMs)
            } else if (progress == 100 && loadingIndicatorEnabled) {
                swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Setting timedOut keeps a later onPageFinished from making the page visible again.
     */
    private fun handleTimeout() {
        handler.removeCallbacksAndMessages(null)
        swipeRefresh.isRefreshing = false
        webView.stopLoading()
        timedOut = true
        viewModel.showWebViewError()
    }

    @Inject
    internal lateinit var viewModelFactory: STORESAccountLoginWebViewModel.Factory

    /**
     * The factory is only injected in onCreate, so the view model must not be touched before then.
     */
    private val viewModel: STORESAccountLoginWebViewModel by viewModels(
        factoryProducer = { viewModelFactory.create() }.toFactoryProducer()
    )

    /**
     * Derived from the current environment on every access, so an environment change applies
     * without recreating the fragment.
     */
    private val webBaseHost: String?
        get() {
            val envString = preference.getEnvironment().webBaseUrl
            return Uri.parse(envString).host
        }

    /**
     * Reads the state flow's current value synchronously, because it is checked inside WebView
     * callbacks.
     */
    private val hasDialogMessage: Boolean
        get() = viewModel.stateFlow.value.message != null

    /**
     * Stops any load in progress first, so that load's callbacks do not interfere with the new
     * one.
     */
    private fun loadLoginPage() {
        webView.stopLoading()
        webView.loadUrl(loginPageUrl)
    }

    private val loginPageUrl: String
        get() = requireNotNull(arguments?.getString(EXTRA_LOGIN_PAGE_URL))

    /**
     * Each slice is compared with distinctUntilChanged, so its handler runs only when that slice
     * changes; observers follow viewLifecycleOwner and stop when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.stateLiveData
            .map { it.loginState }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, ::onLoginStateChanged)

        viewModel.stateLiveData
            .map { it.message }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, ::onMessageChanged)

        viewModel.stateLiveData
            .map { it.events }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, ::onEventsChanged)
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects the view model factory, preferences and event service that the later lifecycle
        // methods rely on.
        CoreApplication.baseObjectGraph.coreBaseUiComponentBuilder().build().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStoresAccountLoginWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clear cache and cookies
        webView.clearCache(true)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        webView.setSwipeRefreshLayout(swipeRefresh)
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Compatibility mode lets the WebView load some insecure content on HTTPS pages
            // instead of blocking all of it.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Pull-to-refresh reloads whatever page is current, not necessarily the login page.
        swipeRefresh.setOnRefreshListener { webView.reload() }
        // restoreState returns null when nothing can be restored; the login page is then loaded
        // fresh.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            loadLoginPage()
        }
        observeViewModel()
    }

    // endregion Lifecycle

    // region MessageActionListener
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        // Dialog button presses go to the view model, which decides the next state or event.
        viewModel.onMessageAction(messageId, buttonType)
    }
    // endregion

    override fun onResume() {
        super.onResume()
        toolbarHost?.setBackButtonDisplayed(true)
        toolbarHost?.setLogoutButtonDisplayed(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guards against saving state before onCreateView has set binding, where the lateinit
        // access would throw.
        if (::binding.isInitialized) {
            webView.saveState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Null when the activity does not implement the interface, so the calls below are skipped.
     */
    private val toolbarHost: ToolbarHost?
        get() = activity as? ToolbarHost

    private val listener: LoginCallbacks?
        get() = activity as? LoginCallbacks

    internal val webView: SwipeRefreshableWebView
        get() = binding.webView

    private val swipeRefresh: SwipeRefreshLayout
        get() = binding.swipeRefresh

    /**
     * While login is in progress, the WebView is disabled behind a progress dialog. Result states
     * are passed to the activity's LoginCallbacks and are dropped if it has none.
     */
    private fun onLoginStateChanged(status: STORESAccountLoginStatus) {
        when (status) {
            STORESAccountLoginStatus.IdleStatus -> {
                webView.isEnabled = true
                dismissProgressDialog()
            }
            is STORESAccountLoginStatus.InProgressStatus -> {
                webView.isEnabled = false
                showProgressDialog(R.string.cy__login_process)
            }
            is Failed -> {
                webView.isEnabled = true
                dismissProgressDialog()
                handleFailure(status)
            }
            is STORESAccountLoginStatus.ShopSpecifiedStatus -> {
                listener?.onShopSpecified(status.authenticationResponse)
            }
            is STORESAccountLoginStatus.MultipleEntitiesStatus -> {
                listener?.onMultipleBusinessEntities(status.oidcResponse)
            }
            is STORESAccountLoginStatus.MultipleShopsStatus -> {
                listener?.onMultipleShops(status.oidcResponse, status.businessEntityOrganizationId, null)
            }
            is STORESAccountLoginStatus.NoShopsStatus -> {
                listener?.onNoShops(status.oidcResponse)
            }
        }
    }

    private fun handleFailure(status: Failed) {
        // The view model turns every failure into its message dialog.
        viewModel.handleError(status.error)
    }

    /**
     * A callback URL starts login with its code, scope, state and cookie, and fires the
     * login-succeeded event. It is turned into None, so the WebView never loads the callback URL
     * itself.
     */
    private fun classifyUrl(uri: Uri): RedirectResult {
        val redirectResult = urlClassifier.parseRedirect(uri)
        if (redirectResult != RedirectResult.None && redirectResult is RedirectResult.InterceptOidcCallback) {
            viewModel.loginWithSTORESAccount(
                redirectResult.code, redirectResult.scope,
                redirectResult.state,
                redirectResult.cookie
            )
            applicationEventService.handleLoginEvent(null, null, Type.STORES_ACCOUNT_LOGIN_SUCCEEDED)
            return RedirectResult.None
        }
        return redirectResult
    }

    /**
     * A non-null message is shown as a dialog with this fragment as its listener; null closes any
     * open dialog.
     */
    private fun onMessageChanged(message: Message?) {
        message?.let {
            showAsDialog(it, this@STORESAccountLoginWebFragment)
        } ?: closeMessageDialog(this@STORESAccountLoginWebFragment)
    }

    /**
     * Handles only the first event of each emission, then removes it from the view model so it is
     * not handled again.
     */
    private fun onEventsChanged(events: List<LoginEvent>) {
        val event = events.firstOrNull() ?: return
        when (event) {
            LoginEvent.Finish -> {
                webView.stopLoading()
                listener?.onCancelLogin()
            }
            LoginEvent.Navigate -> {
                loadLoginPage()
            }
            LoginEvent.ShowMessage -> {
                throw IllegalStateException("No screen transitions for network preference on acme payment app")
            }
        }
        viewModel.removeEvent(event)
    }

}
