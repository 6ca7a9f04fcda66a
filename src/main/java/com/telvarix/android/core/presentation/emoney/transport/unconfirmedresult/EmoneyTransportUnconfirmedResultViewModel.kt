/*
 * Prepares the result screen for an e-money payment taken from saved state, filling in the user
 * name from the login user when the payment has none. Construction runs refresh, which publishes
 * the aggregate into one MutableStateFlow exposed both as LiveData and as StateFlow. finish runs
 * the injected use case on the payment identifier, clears the stored deal number and then sets
 * isFinished. Clearing the ViewModel asks the selected EMV command proxy to display its idle
 * screen.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase
import com.telvarix.android.core.emv.command.EmvCommandProxy
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EmoneyTransportUnconfirmedResultViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val deleteEmoneyPaymentUseCase: VoidEmoneyPaymentUseCase,
    private val shopPreferences: EmoneyPreferences,
    private val loadLoginUserUseCase: LoadLoginUserUseCase,
    private val emvCommandProxyFactory: EmvCommandProxyFactory,
) : ViewModel() {

    companion object

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<EmoneyTransportUnconfirmedResultViewModel>

    /**
     * Read once at construction; a missing entry throws IllegalStateException, so the ViewModel
     * cannot be created without it.
     */
    private val emoneyPayments: EmoneyPayments =
        savedStateHandle["emoney_payment"]
            ?: error("EmoneyPayment is not contained savedStateHandle")

    /**
     * A getter, so selectProxy runs on each access rather than once.
     */
    private val emvCommandProxy: EmvCommandProxy
        get() = emvCommandProxyFactory.selectProxy()

    override fun onCleared() {
        emvCommandProxy.displayIdleScreen()
        super.onCleared()
    }

    private val mutableUiState = MutableStateFlow(EmoneyTransportUnconfirmedResultUiState())
    val uiState: LiveData<EmoneyTransportUnconfirmedResultUiState> =
        mutableUiState.asLiveData(viewModelScope.coroutineContext)
    val uiStateFlow: StateFlow<EmoneyTransportUnconfirmedResultUiState> = mutableUiState.asStateFlow()

    /**
     * Must stay below mutableUiState: property initializers and init blocks run in source order,
     * and refresh's coroutine uses mutableUiState, which would still be null if this block came
     * first.
     */
    init {
        refresh()
    }

    fun finish() {
        viewModelScope.launch {
            // If this call throws, the remaining steps are skipped, so isFinished stays false.
            deleteEmoneyPaymentUseCase.execute(emoneyPayments.identifier)
            shopPreferences.setThincaDealNumber(null)
            mutableUiState.update { uiState ->
                uiState.copy(isFinished = true)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Waits for the first emission whose data is non-null; if the flow completes without
            // one, loginUser is null.
            val loginUser = loadLoginUserUseCase.execute()
                .firstOrNull { it.dataOrNull != null }
                ?.dataOrNull
            // The payment's own name wins: for example, a payment with userName null and a login
            // user named A yields A.
            val userName: String? =
                if (emoneyPayments.userName != null) {
                    emoneyPayments.userName
                } else {
                    loginUser?.name
                }
            val emoneyPaymentsAggregate = EmoneyPaymentsAggregate(
                transactionIdentifier = emoneyPayments.identifier,
                emoneyPayments = emoneyPayments.copy(userName = userName)
            )
            mutableUiState.update { uiState ->
                uiState.copy(
                    emoneyPaymentsAggregate = emoneyPaymentsAggregate
                )
            }
        }
    }
}
