/*
 * Shows the card terminal's connection status with an animation, driven by state held in an
 * activity-scoped view model. onAttach injects dependencies. onViewCreated binds a view delegate
 * to a default status and starts observing the state, and onAnimationStateChanged renders each
 * emitted state. Pause and resume are not applied directly: they go through the view model, and
 * the observer turns the resulting state into a paused or restarted animation.
 */
package com.telvarix.android.core.presentation.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.TerminalConnectionStatusBinding
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.presentation.PlayerController
import com.telvarix.android.core.presentation.common.ConnectionStatusProvider
import com.telvarix.android.core.presentation.common.TerminalConnectionStatusViewDelegate
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.autoCleared
import com.telvarix.android.core.utils.autoClearedWithBinding
import javax.inject.Inject

class TelvarixTerminalConnectionStatusFragment : Fragment() {

    @Inject
    lateinit var telvarixExoPlayerManager: PlayerController

    @Inject
    lateinit var viewModelFactory: TelvarixTerminalConnectionStatusViewModel.Factory

    /**
     * Scoped to the activity, so the state is shared with others in that activity using this view
     * model and outlives this fragment's view.
     */
    private val viewModel: TelvarixTerminalConnectionStatusViewModel by activityViewModels(
        factoryProducer = { viewModelFactory.create() }.toFactoryProducer()
    )

    private var binding by autoClearedWithBinding<TerminalConnectionStatusBinding>()

    private var viewDelegate by autoCleared<TerminalConnectionStatusViewDelegate>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before viewModel is first read, because its factory producer reads
        // viewModelFactory.
        CoreApplication.userObjectGraph
            ?.coreUserUiComponentBuilder()
            ?.build()
            ?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TerminalConnectionStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Only changes the state; the animation itself pauses when the observer receives Pause.
        viewModel.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Emits Start, so the observer restarts the animation and re-evaluates availability even
        // if the last action was Initialize.
        viewModel.resumeAnimation()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewDelegate = TerminalConnectionStatusViewDelegate.create(requireContext(), binding)
        viewDelegate.bind(binding, ConnectionStatusProvider.connectionStatusFor())
        // Tied to the view lifecycle so callbacks stop before the auto-cleared binding is
        // released; the latest state is delivered on observing.
        viewModel.animationState.observe(viewLifecycleOwner) { animationState ->
            onAnimationStateChanged(animationState)
        }
    }

    private fun onAnimationStateChanged(
        animationState: TelvarixTerminalConnectionStatusAnimationState
    ) {
        val (type, availabilityStatus, animationStatus) = animationState
        when (animationStatus) {
            ReceiptAction.Initialize -> Unit
            ReceiptAction.Start -> {
                binding.terminalAnimation.start(telvarixExoPlayerManager)

                // Any non-READY availability replaces the connection status; with READY, a null
                // type leaves the default status from onViewCreated in place.
                if (availabilityStatus != AvailabilityStatus.READY) {
                    viewDelegate.showAvailability(availabilityStatus)
                } else {
                    viewDelegate.setReady(true)

                    type?.let {
                        viewDelegate.showConnectionStatus(
                            ConnectionStatusProvider.connectionStatusFor(type)
                        )
                    }
                }
            }

            ReceiptAction.Pause -> {
                binding.terminalAnimation.pause()
            }
        }
    }
}
