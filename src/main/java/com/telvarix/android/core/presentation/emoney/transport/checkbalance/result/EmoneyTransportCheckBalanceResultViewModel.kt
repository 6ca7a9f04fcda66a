/*
 * Holds the state of the balance result screen, built from the brand and balance passed in through
 * SavedStateHandle. On creation it starts watching the payment busy signal, and a change to not
 * busy allows finishing. finish() then marks the state as finished. When the view model is
 * cleared, it asks the selected EMV command proxy to show its idle screen. Instances come from the
 * assisted Factory, which supplies the SavedStateHandle.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.transaction.EmoneyBrand
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.infrastructure.thincapayment.BusyStateSource
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@Suppress("SameParameterValue")
class EmoneyTransportCheckBalanceResultViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
    private val thincaPaymentStatusObserver: BusyStateSource,
) : ViewModel() {

    private var observeJob: Job? = null

    /**
     * Both values are required: a missing "brand" or "balance" key throws during construction, so
     * the initial state always has them.
     */
    private val brand: EmoneyBrand =
        savedStateHandle.get<EmoneyBrand>("brand")
            ?: throw IllegalArgumentException("EmoneyBrand is not contained in SavedStateHandle")
    private val balance: Int =
        savedStateHandle.get<Int>("balance")
            ?: throw IllegalArgumentException("UseCase is not contained in SavedStateHandle")
    private val mutableState = MutableStateFlow(EmoneyTransportCheckBalanceResultUiState(brand, balance))

    val stateLiveData: LiveData<EmoneyTransportCheckBalanceResultUiState> =
        mutableState.asLiveData(viewModelScope.coroutineContext)
    private val stateFlow: StateFlow<EmoneyTransportCheckBalanceResultUiState> = mutableState.asStateFlow()

    init {
        observeThincaPaymentStatus()
    }

    private fun observeThincaPaymentStatus() {
        // Example: busy emits true, true, false, true, false; distinctUntilChanged leaves true,
        // false, true, false, and the filter passes the two falses, each setting canFinish.
        // Nothing resets the flag, so later busy periods do not disable finishing.
        observeJob = thincaPaymentStatusObserver
            .busy()
            .distinctUntilChanged()
            .filter { it == false }
            .onEach {
                mutableState.update { state -> state.copy(canFinish = true) }
            }
            .launchIn(viewModelScope)
    }

    fun finish() {
        mutableState.update { state -> state.copy(isFinished = true) }
    }

    override fun onCleared() {
        // Runs when the view model is cleared, returning the proxy's display to its idle screen.
        selectProxy().displayIdleScreen()
        super.onCleared()
    }

    fun selectProxy(): EmvCommandProxy = emvCommandProxyFactory.selectProxy()

    companion object

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyTransportCheckBalanceResultViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): EmoneyTransportCheckBalanceResultViewModel
    }
}
