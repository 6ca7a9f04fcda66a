/*
 * Shows the screen that tells the user the terminal is incompatible with e-money payment. It puts
 * up a toolbar with a close icon, hosts the incompatible-terminal fragment in the content
 * container and pads the layout around the system bars. The companion object gives callers a
 * launch helper and a bare intent for callers that start the activity themselves.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.EmoneyIncompatibleTerminalBinding
import com.telvarix.android.core.presentation.BaseActivity

internal class EmoneyPaymentIncompatibleTerminalActivity : BaseActivity() {

    companion object ActivityLauncher {

        fun launch(context: Context) {
            val intent = createIntent(context)
            context.startActivity(intent)
        }

        fun createIntent(context: Context): Intent =
            Intent(context, EmoneyPaymentIncompatibleTerminalActivity::class.java)
    }

    private lateinit var binding: EmoneyIncompatibleTerminalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The decor view is passed only so the root's layout parameters are resolved. The root is
        // not attached to it, because setContentView attaches it next.
        binding = EmoneyIncompatibleTerminalBinding.inflate(
            layoutInflater,
            window.decorView as? ViewGroup?,
            false
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarTitle(getString(R.string.cy__emoney_incompatible_terminal_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(R.drawable.st__icon_close)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(
                    binding.contentContainer.id,
                    EmoneyPaymentIncompatibleTerminalFragment.newInstance()
                )
            }
        }

        installWindowInsetsListener()
    }

    private fun installWindowInsetsListener() {
        // The listener is set after setContentView, because it reads the binding that was inflated
        // above.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    private fun applyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The union of system bar and display cutout insets keeps the toolbar clear of a notch as
        // well as the status bar.
        val systemBarInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.displayCutout()
        )
        // The toolbar takes the top and side insets and the content container takes the bottom
        // inset, so only the outer edges are padded.
        binding.toolbar.updatePadding(
            left = systemBarInsets.left,
            top = systemBarInsets.top,
            right = systemBarInsets.right
        )
        binding.contentContainer.updatePadding(
            bottom = systemBarInsets.bottom
        )

        // Don't pass the insets to child views
        return WindowInsetsCompat.CONSUMED
    }
}
