/*
 * Keeps the single animation state that the status fragment observes, and updates it by copying it
 * with new fields. Writes come from the terminal monitor's availability flow, financing selection,
 * contact triggers and lifecycle pause and resume. startAnimation picks a CL or IC type from
 * terminal eligibility and two flags, oneInstallment and contactTriggered.
 */
package com.telvarix.android.core.presentation.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.AvailabilityStatus
import com.telvarix.android.core.service.ExternalDeviceService
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TelvarixTerminalConnectionStatusViewModel @AssistedInject constructor(
    telvarixTerminalMonitor: TelvarixTerminalMonitor
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(): TelvarixTerminalConnectionStatusViewModel
    }

    private val mutableAnimationState = MutableLiveData(TelvarixTerminalConnectionStatusAnimationState())

    private val exposedAnimationState: LiveData<TelvarixTerminalConnectionStatusAnimationState> =
        mutableAnimationState

    val animationState
        get() = exposedAnimationState

    /**
     * Cleared only in onFinancingTypeSelected, and only while a terminal is connected.
     */
    private var contactTriggered = false

    /**
     * Starts true, so CL can be offered before any financing type is selected.
     */
    private var oneInstallment = true

    init {
        // Runs for the view model's lifetime; each emission goes through onAvailabilityChanged.
        telvarixTerminalMonitor.availability
            .onEach { onAvailabilityChanged(it) }.launchIn(viewModelScope)
    }

    fun startAnimation() {
        // With no connected terminal, or one that is not ready, nothing changes and the last
        // availability and action stay.
        ExternalDeviceService.connectedEmvTerminal?.let { terminal ->
            if (!terminal.isReadyForTransaction) return

            // Any failed condition gives IC.
            val type = if (
                terminal.checkStartContactlessTransactionEligible() &&
                oneInstallment &&
                !contactTriggered
            ) AnimationType.CL else {
                AnimationType.IC
            }

            // Availability is forced to READY because the terminal just reported itself ready.
            mutableAnimationState.value = mutableAnimationState.value?.copy(
                type = type,
                availabilityStatus = AvailabilityStatus.READY,
                animationStatus = ReceiptAction.Start
            )
        }
    }

    fun initializeAnimation() {
        mutableAnimationState.value = mutableAnimationState.value?.copy(
            animationStatus = ReceiptAction.Initialize
        )
    }

    /**
     * Switches the animation to the contact (IC) interface; contactless is offered again
     * only after the financing type changes back to a single installment.
     */
    fun onContactInterfaceTriggered() {
        contactTriggered = true
        mutableAnimationState.value = mutableAnimationState.value?.copy(
            type = AnimationType.IC, animationStatus = ReceiptAction.Start
        )
    }

    fun onFinancingTypeSelected(selectedFinancingType: FinancingType) {
        val hadOneInstallment = oneInstallment

        // Updated even without a connected terminal, while the reset below needs one.
        oneInstallment = (selectedFinancingType == FinancingType.ONE_INSTALLMENT)

        ExternalDeviceService.connectedEmvTerminal?.let { terminal ->
            if (!hadOneInstallment && oneInstallment) {
                contactTriggered = false
            }

            // Without contactless eligibility startAnimation picks IC regardless of installments,
            // so no restart is needed.
            if (oneInstallment != hadOneInstallment &&
                terminal.checkStartContactlessTransactionEligible()
            ) {
                startAnimation()
            }
        }
    }

    fun pauseAnimation() {
        mutableAnimationState.value = mutableAnimationState.value?.copy(
            animationStatus = ReceiptAction.Pause
        )
    }

    fun resumeAnimation() {
        mutableAnimationState.value = mutableAnimationState.value?.copy(
            animationStatus = ReceiptAction.Start
        )
    }

    internal fun onAvailabilityChanged(
        availabilityStatus: AvailabilityStatus
    ) {
        when (availabilityStatus) {
            AvailabilityStatus.READY -> startAnimation()
            else -> mutableAnimationState.value = mutableAnimationState.value?.copy(
                availabilityStatus = availabilityStatus
            )
        }
    }
}
