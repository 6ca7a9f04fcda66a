/*
 * Shows the incompatible-terminal message along with a button that leads to a support page.
 * Dependencies are injected in onAttach from the user object graph, and the view model is built
 * lazily from the injected factory. A button click asks the view model to publish the support URL.
 * The ui state observer then opens that URL in a browser and clears it.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.EmoneyIncompatibleTerminalBinding2
import com.telvarix.android.core.presentation.BaseFragment
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class EmoneyPaymentIncompatibleTerminalFragment : BaseFragment(
) {

    companion object FragmentFactory {

        fun newInstance(): Fragment = EmoneyPaymentIncompatibleTerminalFragment()
    }

    @Inject
    lateinit var viewModelFactory: EmoneyPaymentIncompatibleTerminalViewModel.Factory

    /**
     * The view model is created lazily on first access in onViewCreated, which comes after
     * onAttach has injected the factory.
     */
    private val viewModel: EmoneyPaymentIncompatibleTerminalViewModel by viewModels(
        factoryProducer = { viewModelFactory.create() }.toFactoryProducer()
    )

    private var binding: EmoneyIncompatibleTerminalBinding2 by autoClearedWithBinding()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each safe call stops the chain if the user graph or a builder step is null. In that case
        // nothing is injected, and viewModelFactory must still be set before the view model is
        // first read.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = EmoneyIncompatibleTerminalBinding2.inflate(
            layoutInflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.incompatibleTerminalPurchase.setOnClickListener { onActionClicked(it) }
        // The observer is bound to the view lifecycle, so it is dropped when the view is destroyed
        // and added again when it is recreated.
        viewModel.uiState.observe(viewLifecycleOwner) {
            onStateChanged(it)
        }
    }

    private fun onActionClicked(view: View) {
        viewModel.publishSupportUrl()
    }

    private fun onStateChanged(state: EmoneyPaymentIncompatibleUiState) {
        // A state without a URL does nothing. Clearing the URL after launching it stops a
        // re-delivered state, for example after view recreation, from opening the browser a second
        // time.
        state.navigateToUrl?.let {
            launchWebBrowser(it)
            viewModel.clearNavigateToUrl()
        }
    }
}
