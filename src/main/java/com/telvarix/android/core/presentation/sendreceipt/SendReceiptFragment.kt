/*
 * Hosts the send-receipt Compose UI inside a fragment that shares its ViewModel with the hosting
 * activity. The stateful composable observes the ViewModel's state and passes plain values and
 * callbacks to the stateless overload.
 */
package com.telvarix.android.core.presentation.sendreceipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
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
     * Reuses the activity-scoped instance, which the activity builds with its injected factory.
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
        fun newInstance(): Fragment = SendReceiptFragment()
    }
}

@Composable
fun SendReceiptScreen(
    viewModel: SendReceiptViewModel,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.stateLiveData.observeAsState()
    // Renders nothing until the LiveData holds its first state.
    val currentState = state ?: return
    // enabled is true only while the state has an email address and sending has not completed, so
    // it turns false once sending finishes.
    SendReceiptScreen(
        emailAddress = currentState.emailAddress,
        enabled = currentState.hasEmailAddress && !currentState.sendReceiptCompleted,
        onEmailChange = viewModel::inputAddress,
        onSendClick = viewModel::sendEmailReceipt,
        modifier = modifier,
    )
}
