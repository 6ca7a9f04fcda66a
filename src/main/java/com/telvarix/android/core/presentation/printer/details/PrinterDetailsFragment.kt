/*
 * Shows the details screen for one printer, chosen by the address passed in through the fragment
 * arguments. The view model is created lazily from an injected factory keyed by that address. The
 * screen is drawn in Compose and routes message dialogs through this fragment, which sends dialog
 * button results back to the view model. Call order matters: newInstance sets the arguments,
 * onAttach injects dependencies and resolves the host listener, onCreateView first touches the
 * view model, and onViewCreated starts watching state for the signal to close the screen.
 */
package com.telvarix.android.core.presentation.printer.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.theme.AppTheme
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.ThreadUtils
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import javax.inject.Inject

class PrinterDetailsFragment : Fragment(), MessageDialogPresenter {

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    @Inject
    lateinit var viewModelFactory: PrinterDetailsViewModel.Factory

    /**
     * The factory lambda runs only on first access, so the arguments and the injected factory must
     * both exist by then; onCreateView is the first reader.
     */
    private val viewModel by viewModels<PrinterDetailsViewModel>(
        factoryProducer = {
            viewModelFactory.create(printerAddress)
        }.toFactoryProducer()
    )

    private lateinit var listener: Listener

    /**
     * Read from the arguments on every access; a missing key throws IllegalStateException instead
     * of passing null to the factory.
     */
    private val printerAddress: String
        get() = checkNotNull(requireArguments().getString(ARG_PRINTER_ADDRESS))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each step is a safe call, so injection happens only when the user object graph is
        // non-null; the lateinit fields are read later in onCreateView.
        CoreApplication
            .userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
        // The host activity's context must implement Listener; otherwise the cast failure is
        // rethrown with a message naming the context.
        listener = try {
            context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${Listener::class.java.simpleName}.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = content {
        AppTheme {
            // Passing this fragment as the presenter is what routes dialog button presses back
            // into onMessageAction.
            PrinterDetailsScreenUpdate(
                viewModel = viewModel,
                isPrinterAutoCutterEnabled = applicationPreferences.printerAutoCutterEnabled,
                onShowMessage = { message ->
                    this.showAsDialog(message, this@PrinterDetailsFragment)
                },
                onCloseMessage = {
                    this.closeMessageDialog(this@PrinterDetailsFragment)
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
    }

    /**
     * At initialization, we will observe the view model flow which will
     * notify us if we need to finish.
     */
    private fun setupViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and resumes from the current
            // state when it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.map { it.isScreenStateInvalidate }.collect { visible ->
                    if (visible) {
                        // Notify our listener that we need to finish the screen.
                        ThreadUtils.postOnMainThread {
                            // After the dismiss is posted to the main thread, the view model's
                            // message is cleared.
                            listener.onDismiss()
                        }
                        viewModel.clearMessage()
                    }
                }
            }
        }
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    /**
     * Must be implemented by the host context.
     */
    interface Listener {
        fun onDismiss()
    }

    companion object {

        /**
         * Keys for passed in arguments.
         */
        private const val ARG_PRINTER_ADDRESS = "printer_address"

        /**
         * Create a new instance of this fragment.
         */
        fun newInstance(printerAddress: String): Fragment = PrinterDetailsFragment().apply {
            // Fragment arguments are kept when the fragment is recreated, so the address stays
            // available.
            arguments = bundleOf(
                ARG_PRINTER_ADDRESS to printerAddress,
            )
        }
    }
}
