/*
 * Holds login screen state in one MutableStateFlow, exposed both as a StateFlow and as LiveData.
 * On creation, email and password are restored from the SavedStateHandle, and the email falls back
 * to application preferences. Both login paths first check Google Play services and then move
 * loginState forward. Email login goes ServiceChecking, Processing, then Succeeded or Failed.
 * Account login goes ServiceChecking, then STORESAccountLoginStarting. A failed check ends either
 * path in ServiceCheckFailed.
 */
package com.telvarix.android.core.presentation.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.login.LoginType
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckException
import com.telvarix.android.core.infrastructure.service.googleplay.GooglePlayCheckService
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserLoginViewModel @AssistedInject constructor(
    private val loginUseCase: AuthenticationUseCase,
    private val googlePlayCheckService: GooglePlayCheckService,
    private val applicationPreferences: ApplicationPreferences,
    @Assisted private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object

    private val mutableState = MutableStateFlow(UserLoginUiState())
    val state: StateFlow<UserLoginUiState> = mutableState.asStateFlow()
    /**
     * Mirrors the same flow as the StateFlow, collected in the view model's coroutine context, so
     * both views always carry identical values.
     */
    val liveState: LiveData<UserLoginUiState> = mutableState.asLiveData(viewModelScope.coroutineContext)

    init {
        // Values kept in the SavedStateHandle take priority over stored ones; the password never
        // has a stored fallback because loadSavedPassword always returns null.
        val restoredEmail = savedStateHandle.get<String>("email") ?: loadSavedEmail()
        val restoredPassword = savedStateHandle.get<String>("password") ?: loadSavedPassword()
        mutableState.update {
            it.copy(
                email = restoredEmail,
                password = restoredPassword
            )
        }
    }

    fun startEmailLogin() {
        // With a null email or password the method returns without changing any state; empty
        // strings are not rejected and go on to authentication.
        val email = state.value.email ?: return
        val password = state.value.password ?: return

        mutableState.update {
            it.copy(
                loginState = LoginStatus.ServiceChecking(
                    loginType = LoginType.Email
                )
            )
        }

        // If the check fails, handleError records the failure and return@launch ends the
        // coroutine, so no Processing state or authentication call follows.
        viewModelScope.launch {
            googlePlayCheckService.ensurePlayServiceAvailable()
                .onFailure { exception ->
                    handleError(exception)
                    return@launch
                }

            mutableState.update {
                it.copy(loginState = LoginStatus.Processing)
            }

            val result = loginUseCase.authenticateWithPassword(
                email = email,
                password = password
            )
            when (result) {
                is Result.Success -> {
                    // completeLogin finishes before Succeeded is published, so observers see
                    // success only after the login has been completed.
                    loginUseCase.completeLogin(email = email, authentication = result.data)
                    mutableState.update { it.copy(loginState = LoginStatus.Succeeded) }
                }

                is Result.Failure -> {
                    mutableState.update { it.copy(loginState = LoginStatus.Failed(result.error)) }
                }
            }
        }
    }

    /**
     * Needs no credentials; once Play services pass, it only sets STORESAccountLoginStarting and
     * performs no authentication itself.
     */
    fun startSTORESAccountLogin() {
        mutableState.update {
            it.copy(
                loginState = LoginStatus.ServiceChecking(
                    loginType = LoginType.STORESAccount
                )
            )
        }

        viewModelScope.launch {
            googlePlayCheckService.ensurePlayServiceAvailable()
                .onFailure { exception ->
                    handleError(exception)
                    return@launch
                }

            // We update the Status that we will start the flow Login process.
            mutableState.update {
                it.copy(
                    loginState = LoginStatus.STORESAccountLoginStarting
                )
            }
        }
    }

    fun loadSavedEmail(): String? {
        return applicationPreferences.loginEmail ?: null
    }

    fun loadSavedPassword(): String? {
        // Always null, so a password can be restored only from the SavedStateHandle.
        return null
    }

    fun updateEmail(email: String) {
        mutableState.update {
            it.copy(
                email = email
            )
        }
        // Written to the SavedStateHandle so that init can restore it if the view model is
        // recreated.
        savedStateHandle["email"] = email
    }

    fun updatePassword(password: String) {
        mutableState.update {
            it.copy(
                password = password
            )
        }
        savedStateHandle["password"] = password
    }

    /**
     * A null exception leaves the state untouched, so loginState stays at ServiceChecking.
     */
    private fun handleError(exception: Throwable?) {
        exception?.let {
            // A Play check exception carries its status code into ServiceCheckFailed; any other
            // exception yields ServiceCheckFailed with its default argument.
            if (it is GooglePlayCheckException) {
                mutableState.update { currentState ->
                    currentState.copy(
                        loginState = LoginStatus.ServiceCheckFailed(
                            googlePlayServicesStatus = it.statusCode
                        )
                    )
                }
            } else {
                mutableState.update { currentState ->
                    currentState.copy(
                        loginState = LoginStatus.ServiceCheckFailed()
                    )
                }
            }
        }
    }

    /**
     * Lets dependency injection build the view model while the caller supplies the
     * SavedStateHandle.
     */
    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<UserLoginViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): UserLoginViewModel
    }
}
