/*
 * Shows the empty-shop screen as Compose content and, on attach, asks a ToolbarHost activity to
 * hide the back button and show logout.
 */
package com.telvarix.android.core.presentation.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.compose.content
import com.telvarix.android.core.presentation.BaseFragment

class EmptyShopFragment : BaseFragment() {

    /**
     * This is null when the activity is not a ToolbarHost.
     */
    private val toolbarHost: ToolbarHost?
        get() = activity as? ToolbarHost

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach so the activity is set; a host that is not a ToolbarHost
        // receives no calls.
        toolbarHost?.setBackButtonDisplayed(false)
        toolbarHost?.setLogoutButtonDisplayed(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = content {
        EmptyShopScreen()
    }

    companion object Factory {

        fun create() = EmptyShopFragment()
    }
}
