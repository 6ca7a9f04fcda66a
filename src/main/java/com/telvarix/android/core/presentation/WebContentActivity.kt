/*
 * Shows a URL in a web view, either full screen with Theme_Stand or, when the dialog flag is set,
 * with the activity's own theme. The start overloads store the URL, title, dialog flag and
 * optional open type as intent extras. Every later read goes back to the current intent, which
 * onNewIntent replaces before it recreates the screen. The base class uses the view ids and
 * initialUrl supplied here and calls onUrlLoading to decide how to open each link.
 */
package com.telvarix.android.core.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.ActivityWebContentBinding
import java.net.URL

class WebContentActivity : BaseWebContentActivity() {

    lateinit var binding: ActivityWebContentBinding

    companion object {

        private const val INITIAL_URL_KEY = "initial_url"
        private const val TITLE_KEY = "title"
        private const val SHOW_AS_DIALOG_KEY = "show_as_dialog"
        private const val INITIAL_OPEN_TYPE = "initial_open_type"

        /**
         * The URL is stored as a Serializable extra and read back the same way; the open type is
         * read back as a Parcelable, and a null title or open type reads back as null.
         */
        fun start(context: Context, url: URL, toolbarTitle: String?, showAsDialog: Boolean = false, initialOpenType: URLOpenType? = null) {
            context.startActivity(
                Intent(context, WebContentActivity::class.java)
                    .putExtra(INITIAL_URL_KEY, url)
                    .putExtra(SHOW_AS_DIALOG_KEY, showAsDialog)
                    .putExtra(TITLE_KEY, toolbarTitle)
                    .putExtra(INITIAL_OPEN_TYPE, initialOpenType)
            )
        }

        /**
         * These overloads give Java callers, which cannot omit Kotlin default parameters, one
         * method for each argument count.
         */
        @JvmStatic
        fun startActivity(context: Context, url: URL, toolbarTitle: String?) {
            start(context, url, toolbarTitle)
        }

        @JvmStatic
        fun startActivity(context: Context, url: URL, toolbarTitle: String?, showAsDialog: Boolean) {
            start(context, url, toolbarTitle, showAsDialog)
        }

        @JvmStatic
        fun startActivity(context: Context, url: URL, toolbarTitle: String?, showAsDialog: Boolean, initialOpenType: URLOpenType?) {
            start(context, url, toolbarTitle, showAsDialog, initialOpenType)
        }
    }

    // Applies window insets to avoid content being hidden behind the status bar and display cutouts
    private fun installInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            // Only the left, top and right padding take the insets, and the existing bottom
            // padding is kept. Returning CONSUMED stops the insets from reaching child views, so
            // the web view itself is not padded.
            binding.toolbar.setPadding(
                insets.left,
                insets.top,
                insets.right,
                binding.toolbar.paddingBottom
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Both branches throw if the extra is missing, so the activity must be started with a URL.
     * From API 33 the typed getter is used, because the untyped one is deprecated there.
     */
    override val initialUrl: URL get() = intent.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getSerializableExtra(INITIAL_URL_KEY, URL::class.java)!!
        else
            @Suppress("DEPRECATION")
            getSerializableExtra(INITIAL_URL_KEY) as URL
    }

    override val swipeRefreshId: Int get() = R.id.cy__swipe_refresh
    override fun getToolBarId(): Int = R.id.cy__toolbar
    override val webViewId: Int get() = R.id.cy__web_view

    fun getToolbarTitle(): String? = intent.getStringExtra(TITLE_KEY)
    fun getInitialOpenType(): URLOpenType? = IntentCompat.getParcelableExtra(intent, INITIAL_OPEN_TYPE, URLOpenType::class.java)

    fun isShowAsDialog(): Boolean = intent.getBooleanExtra(SHOW_AS_DIALOG_KEY, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        if(!isShowAsDialog()) {
            // The theme must be set before super.onCreate so that it applies before any view is
            // inflated.
            setTheme(R.style.Theme_Stand)
        }
        super.onCreate(savedInstanceState)
        binding = ActivityWebContentBinding.inflate(layoutInflater, window.decorView as ViewGroup, false)
        setContentView(binding.root)
        if(!isShowAsDialog()) {
            // In full-screen mode the content container fills the whole frame; checkNotNull fails
            // at once if the layout has no view with that id.
            checkNotNull(findViewById<View>(R.id.cy__web_content_container)).layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
        setToolbarActionBarDisplayHomeAsUpEnabled(true)
        setToolbarActionBarTitle(getToolbarTitle() ?: "")
        installInsetsListener()
    }

    // Rebuilds the screen from the extras of the new intent
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must run before recreate, so that the rebuilt screen reads the new extras
        // instead of the original ones.
        setIntent(intent)
        recreate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Uses the open type passed at launch, otherwise opens the URL in the web view
    override fun onUrlLoading(uri: Uri): URLOpenType {
        // The uri is not inspected. When an open type was passed at launch, every link uses it;
        // otherwise every link gets URLOpenType.WebView(true).
        val initialOpenType = getInitialOpenType()
        return when {
            initialOpenType != null -> initialOpenType
            else -> URLOpenType.WebView(true)
        }
    }

    // Orientation is left unlocked on API 26
    override fun setDefaultOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setDefaultOrientation()
        }
    }
}
