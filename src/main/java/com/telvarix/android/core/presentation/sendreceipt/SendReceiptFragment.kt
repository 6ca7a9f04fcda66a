package com.telvarix.android.core.presentation.sendreceipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.compose.content
import com.telvarix.android.core.presentation.theme.StoresTheme

/**
 * Compose host fragment for the send-receipt screen.
 *
 * The fragment only hosts [SendReceiptScreen] inside a Compose surface;
 * toolbar, dialog, close and completion handling live in
 * [SendReceiptActivity].
 */
class SendReceiptFragment : Fragment() {

    /**
     * No factory is given here, so this relies on SendReceiptActivity having already created the
     * instance with its injected factory.
     */
    private val viewModel: SendReceiptViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = content {
        StoresTheme {
            SendReceiptScreen(viewModel = viewModel)
        }
    }

    companion object {
        /**
         * It takes no arguments. Screen input reaches it only through the shared ViewModel.
         */
        fun newInstance(): Fragment = SendReceiptFragment()
    }
}
