/*
 * Runs a device login. The token and authentication code are written into one state flow, and
 * login reads them, checks Google Play services, then authenticates through the use case. The
 * status moves from Pending to ServiceChecking, then to either ServiceCheckFailed or Processing,
 * and ends as Succeeded or Failed. The UI observes this same state as LiveData.
 */
package com.telvarix.android.core.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.LoginType
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckException
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeviceLoginViewModel(
    private val loginUseCase: AuthenticationUseCase,
    private val googlePlayCheckService: GooglePlayCheckService,
) : ViewModel() {

    /**
     * Holds both the inputs and the login status; every change goes through update, so concurrent
     * writes don't overwrite each other.
     */
    private val stateFlow = MutableStateFlow(
        DeviceLoginUiState(
            loginState = LoginStatus.Pending,
        ),
    )

    val stateLiveData = stateFlow.asLiveData(viewModelScope.coroutineContext)

    fun updateDeviceToken(deviceToken: String?) {
        // A null token is stored as an empty string, so the state never holds null here.
        stateFlow.update { it.copy(deviceToken = deviceToken ?: "") }
    }

    fun updateAuthenticationCode(authenticationCode: String) {
        stateFlow.update { it.copy(authenticationCode = authenticationCode) }
    }

    fun login() {
        // When the code is not valid, login does nothing at all: the status doesn't change and no
        // coroutine starts.
        stateFlow.value
            .takeIf(DeviceLoginUiState::isAuthenticationCodeValid)
            ?.also { state ->
                val deviceToken = state.deviceToken
                // Both inputs are captured before launching, so edits made during the service
                // check don't change what gets sent.
                val authenticationCode = state.authenticationCode

                // ServiceChecking is set synchronously, before the coroutine starts.
                stateFlow.update {
                    it.copy(
                        loginState = LoginStatus.ServiceChecking(LoginType.Device),
                    )
                }
                viewModelScope.launch {
                    // The login is aborted when Google Play services are unavailable
                    googlePlayCheckService
                        .ensurePlayServiceAvailable()
                        .exceptionOrNull()
                        ?.also {
                            handleServiceCheckError(it)
                            // Stops here, leaving the status at ServiceCheckFailed instead of
                            // moving on to Processing.
                            return@launch
                        }
                    stateFlow.update {
                        it.copy(
                            loginState = LoginStatus.Processing,
                        )
                    }

                    loginUseCase.authenticateDevice(
                        authenticationCode = authenticationCode,
                        deviceToken = deviceToken,
                    ).also { result ->
                        when (result) {
                            is Result.Success -> {
                                // Succeeded is published only after completeLogin returns.
                                loginUseCase.completeLogin(
                                    authentication = result.data,
                                )
                                stateFlow.update {
                                    it.copy(loginState = LoginStatus.Succeeded)
                                }
                            }
                            is Result.Failure -> {
                                stateFlow.update {
                                    it.copy(loginState = LoginStatus.Failed(result.error))
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun handleServiceCheckError(exception: Throwable?) {
        // A null exception leaves the state unchanged.
        exception ?: return

        // Only a GooglePlayCheckException carries a status code; any other error yields
        // ServiceCheckFailed without one.
        val loginState = if (exception is GooglePlayCheckException) {
            LoginStatus.ServiceCheckFailed(exception.statusCode)
        } else {
            LoginStatus.ServiceCheckFailed()
        }
        stateFlow.update { it.copy(loginState = loginState) }
    }

    /**
     * Holds the injected dependencies; each create call builds a new view model.
     */
    class Factory @Inject constructor(
        private val loginUseCase: AuthenticationUseCase,
        private val googlePlayCheckService: GooglePlayCheckService,
    ) {

        fun create() = DeviceLoginViewModel(
            loginUseCase = loginUseCase,
            googlePlayCheckService = googlePlayCheckService,
        )
    }
}
