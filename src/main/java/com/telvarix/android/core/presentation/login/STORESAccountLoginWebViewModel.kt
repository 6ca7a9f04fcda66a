/*
 * Drives the web-based account login screen by keeping one immutable UI state in a state flow,
 * exposed both as a StateFlow and as LiveData, and changing it only through copy-based updates.
 * loginWithSTORESAccount exchanges the authorization values for an OIDC response and picks a login
 * status from its shop and business-entity counts. It hands the shop-specified case to a second
 * coroutine that selects the shop and completes login. Dialogs live in the state's message field.
 * Their button callbacks clear it and append one-shot LoginEvent values, which the screen must
 * drop with removeEvent after handling them.
 */
package com.telvarix.android.core.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageActionListener
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageIcon
import com.telvarix.android.core.presentation.common.MessageText
import com.telvarix.android.core.presentation.common.NavigationButtonStyle
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.common.UiText
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class STORESAccountLoginWebViewModel @AssistedInject constructor(
    private val loginUseCase: AuthenticationUseCase,
    private val chooseShopUseCase: ChooseShopUseCase,
    private val mixpanelTracker: MixpanelAnalyticsTracker,
) : ViewModel(), MessageActionListener {

    /**
     * Every method writes here through update, which applies its copy atomically against the
     * latest value, so writes from the launched coroutines do not overwrite each other.
     */
    private val mutableState = MutableStateFlow(STORESAccountLoginWebUiState())
    /**
     * LiveData view of the same flow, so LiveData observers and stateFlow collectors see the same
     * values.
     */
    val stateLiveData = mutableState.asLiveData(viewModelScope.coroutineContext)
    val stateFlow = mutableState.asStateFlow()


    /**
     * Stores a confirmation dialog for a failed web view load. If network settings can be opened,
     * the positive button queues Navigate and leaves the dialog in place, the negative one clears
     * it with Finish, and the back button clears it with ShowMessage. Otherwise the positive
     * button finishes and the negative one clears the dialog with ShowMessage. Both variants share
     * one message id, so onMessageAction matches whichever is showing.
     */
    fun showWebViewError() {
        val message = if (Configuration.canOpenNetworkSettings()) {
            Message2.ConfirmationMessage(
                "STORESAccountLoginWebViewModel_web_view_error",
                icon = MessageIcon.default.copy(
                    iconIdForApplication = R.drawable.st__dialog_icon_alert,
                ),
                title = UiText.Res(R.string.cy__web_error_title_generic),
                detail = MessageText.ResourceText(R.string.cy__error_malformed_url_title_and_description),
                positiveLabel = StringResource.ResId(R.string.cy__label_network_settings),
                negativeLabel = StringResource.ResId(R.string.cy__label_retry),
                positiveButtonAction = { navigate() },
                negativeButtonAction = { finish() },
                navigationButtonStyle = NavigationButtonStyle.BACK,
                navigationButtonAction = { showMessage() },
            )
        } else {
            Message2.ConfirmationMessage(
                "STORESAccountLoginWebViewModel_web_view_error",
                icon = MessageIcon.default.copy(
                    iconIdForApplication = R.drawable.st__dialog_icon_alert,
                ),
                title = UiText.Res(R.string.cy__web_error_title_generic),
                detail = MessageText.ResourceText(R.string.cy__error_malformed_url_title_and_description),
                positiveLabel = StringResource.ResId(R.string.cy__label_retry),
                negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
                positiveButtonAction = { finish() },
                negativeButtonAction = { showMessageAction() },
            )
        }

        mutableState.update {
            it.copy(
                message = message,
            )
        }
    }

    /**
     * Same effect as showMessage: drops the current dialog and queues a ShowMessage event.
     */
    fun showMessageAction() {
        mutableState.update {
            it.copy(
                message = null,
                events = it.events + LoginEvent.ShowMessage,
            )
        }
    }

    /**
     * Unlike finish and showMessage, this leaves the message untouched, so the dialog is still in
     * state when the screen handles Navigate.
     */
    fun navigate() {
        mutableState.update {
            it.copy(
                events = it.events + LoginEvent.Navigate,
            )
        }
    }

    /**
     * Events are appended in order, so the screen may find several pending ones at once.
     */
    fun finish() {
        mutableState.update {
            it.copy(
                message = null,
                events = it.events + LoginEvent.Finish,
            )
        }
    }

    fun showMessage() {
        mutableState.update {
            it.copy(
                message = null,
                events = it.events + LoginEvent.ShowMessage,
            )
        }
    }

    /**
     * Takes no assisted parameters; the three constructor dependencies come from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(): STORESAccountLoginWebViewModel
    }

    companion object

    /**
     * Marks the login as in progress at once, before the asynchronous authentication starts.
     */
    fun loginWithSTORESAccount(
        code: String,
        scope: String,
        state: String,
        codeVerifier: String,
    ) {
        mutableState.update {
            it.copy(
                loginState = STORESAccountLoginStatus.InProgressStatus,
            )
        }
        viewModelScope.launch {
            when (val result = loginUseCase.authenticateSTORESAccount(code, scope, state, codeVerifier)) {
                is Result.Success -> {
                    val oidcResponse = result.data
                    // Branches are tested top to bottom, so their order decides the outcome. A
                    // specified shop wins regardless of counts, and exactly one shop becomes a
                    // failure before the entity count is checked. For example, 3 shops across 2
                    // entities yields MultipleEntitiesStatus, while 3 shops in 1 entity yields
                    // MultipleShopsStatus.
                    when {
                        oidcResponse.isShopSpecified -> {
                            handleSingleShop(oidcResponse)
                        }
                        oidcResponse.countOfShops == 0 -> {
                            mutableState.update {
                                it.copy(
                                    loginState = STORESAccountLoginStatus.NoShopsStatus(oidcResponse),
                                )
                            }
                        }
                        oidcResponse.countOfShops == 1 -> {
                            mutableState.update {
                                // The one-shop case without a specified shop is reported as a
                                // failure with the DETECT_ONE_SHOP code, which handleError turns
                                // into the unknown-error dialog.
                                it.copy(
                                    loginState = STORESAccountLoginStatus.Failed(
                                        error = Error(
                                            "",
                                            code = STORESAccountLoginStatus.Failed.ErrorCode.DETECT_ONE_SHOP.code,
                                        ),
                                    ),
                                )
                            }
                        }
                        oidcResponse.countOfBusinessEntities > 1 -> {
                            mutableState.update {
                                it.copy(
                                    loginState = STORESAccountLoginStatus.MultipleEntitiesStatus(
                                        oidcResponse,
                                    ),
                                )
                            }
                        }
                        oidcResponse.countOfShops > 1 -> {
                            // Reached only when there are at most one business entity and more
                            // than one shop, so the first entity's id identifies the owner of
                            // these shops.
                            val businessEntityOrganizationId = oidcResponse.requireFirstBusinessEntityOrganizationId
                            mutableState.update {
                                it.copy(
                                    loginState = STORESAccountLoginStatus.MultipleShopsStatus(
                                        oidcResponse,
                                        businessEntityOrganizationId,
                                    ),
                                )
                            }
                        }
                        else -> {
                            // Any combination not matched above, such as a negative shop count
                            // with at most one entity, throws IllegalStateException inside the
                            // coroutine instead of setting a status.
                            error(
                                "Unexpected count of business entities and shops," +
                                        "count of business entities: ${oidcResponse.countOfBusinessEntities}," +
                                        "count of shops: ${oidcResponse.countOfShops}",
                            )
                        }
                    }
                }
                is Result.Failure -> {
                    // Keeps the use case's error so handleError can later build a dialog from it.
                    mutableState.update {
                        it.copy(
                            loginState = STORESAccountLoginStatus.Failed(result.error),
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses the shop already named in the response by passing a null organization id, in a
     * coroutine of its own. The status becomes ShopSpecifiedStatus only after completeLogin
     * returns and the success event is tracked. On failure, the failure event is tracked and the
     * error is stored.
     */
    private fun handleSingleShop(oidcResponse: OidcResponse) {
        mutableState.update {
            it.copy(
                loginState = STORESAccountLoginStatus.InProgressStatus,
            )
        }
        viewModelScope.launch {
            when (val result = chooseShopUseCase.chooseShop(oidcResponse, shopOrganizationId = null)) {
                is Result.Success -> {
                    loginUseCase.completeLogin(null, result.data)
                    mixpanelTracker.trackEvent(
                        "LoginWithSTORESAccountSucceeded",

                        mapOf(
                            "majaBusinessEntityId" to null,
                            "majaShopId" to null,
                        ),
                    )
                    mutableState.update {
                        it.copy(
                            loginState = STORESAccountLoginStatus.ShopSpecifiedStatus(
                                authenticationResponse = oidcResponse,
                            ),
                        )
                    }
                }
                is Result.Failure -> {
                    mixpanelTracker.trackEvent(
                        "LoginWithSTORESAccountFailed",
                    )
                    mutableState.update {
                        it.copy(
                            loginState = STORESAccountLoginStatus.Failed(
                                error = result.error,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns an error into an information dialog whose OK button clears it through showMessage. The
     * DETECT_ONE_SHOP code gets a fixed unknown-error text rather than text derived from the
     * error.
     */
    fun handleError(error: Error) {
        mutableState.update { uiState ->
            if (error.code == STORESAccountLoginStatus.Failed.ErrorCode.DETECT_ONE_SHOP.code) {
                val message = Message2.createInformationMessage(
                    "STORESAccountLoginWebViewModel_unknown_error",
                    title = UiText.Res(R.string.cy__login_stores_account_unknown_error_title),
                    detail = MessageText.ResourceText(R.string.cy__login_stores_account_unknown_error_description),
                    buttonTitleId = R.string.cy__label_ok,
                    buttonAction = {
                        showMessage()
                    },
                )
                uiState.copy(
                    message = message,
                )
            } else {
                val message = Message2.createInformationMessageFromError(
                    error = error,
                    id = "STORESAccountLoginWebViewModel_error",
                    buttonTitleId = R.string.cy__label_ok,
                    buttonAction = {
                        showMessage()
                    },
                )
                uiState.copy(
                    message = message,
                )
            }
        }
    }

    /**
     * Ignores clicks whose id differs from the dialog currently in state, so a stale or already
     * cleared dialog triggers nothing.
     */
    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        val message = mutableState.value.message
        if (message != null && message.id == messageId) {
            doAction(message, buttonType)
        }
    }

    /**
     * Passes straight to the listener interface's default handling.
     */
    override fun doAction(
        message: Message2,
        buttonType: MessageDialog.ButtonType,
    ) {
        super.doAction(message, buttonType)
    }

    /**
     * Removes every pending event equal to the given one, so duplicates go away together. The
     * filtered list is computed from the value read just before update.
     */
    fun removeEvent(event: LoginEvent) {
        val events = mutableState.value.events.filter { it1 -> it1 != event }
        mutableState.update {
            it.copy(
                events = events,
            )
        }
    }
}
