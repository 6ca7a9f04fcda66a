package com.telvarix.android.core.presentation

import android.content.Context
import androidx.fragment.app.ListFragment

/**
 * Base [ListFragment] that keeps a reference to the hosting [BaseActivity].
 */
abstract class BaseListFragment : ListFragment() {

    /**
     * Unlike in BaseFragment, this is never cleared, so it stays set after detach.
     */
    internal var activity: BaseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            activity = context
        }
    }
}
