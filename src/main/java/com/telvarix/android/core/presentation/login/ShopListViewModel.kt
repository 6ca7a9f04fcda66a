/*
 * Drives a screen that, after an OIDC sign-in, resolves a business entity, lists its shops and
 * completes login with the chosen shop. All screen data lives in one StateFlow, also exposed as
 * LiveData, and one-shot navigation actions go out through a channel. loadBusinessEntity and
 * loadShopList fetch with the response's token, merge the result into state and pass the merged
 * state through pendingState(); chooseShop finishes login and emits LoginSuccess. Every failure
 * sets FAILURE with the error and a dialog message whose button callbacks call back into this
 * class to retry, reset status, clear the message, open preferences or cancel.
 */
package com.telvarix.android.core.presentation.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.Configuration
import com.telvarix.android.core.R
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase
import com.telvarix.android.core.domain.usecase.login.GetShopListUseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.NavigationButtonStyle
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.presentation.login.ShopListUiState.Status
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The assisted businessEntityResponse seeds the initial state; when it is non-null,
 * loadBusinessEntity returns without fetching.
 */
class ShopListViewModel @AssistedInject constructor(
    @Assisted businessEntityResponse: BusinessEntityResponse?,
    private val businessEntityListUseCase: GetBusinessEntityListUseCase,
    private val shopListEntityUseCase: GetShopListUseCase,
    private val chooseShopUseCase: ChooseShopUseCase,
    private val loginUseCase: AuthenticationUseCase,
    private val mixpanelAnalyticsTracker: MixpanelAnalyticsTracker,
) : ViewModel() {

    /**
     * Every change goes through update, whose compare-and-set retry keeps copy edits from
     * concurrent coroutines from overwriting each other.
     */
    private val mutableUiState =
        MutableStateFlow(ShopListUiState(businessEntity = businessEntityResponse))

    val uiState: StateFlow<ShopListUiState> = mutableUiState.asStateFlow()
    /**
     * Mirrors the same state for observers that use LiveData instead of collecting the StateFlow.
     */
    val uiStateLiveData: LiveData<ShopListUiState> = mutableUiState.asLiveData()

    /**
     * Consumed through receiveAsFlow, so each action is received by one collector only and is not
     * replayed to later collectors.
     */
    private val eventChannel = Channel<LoginAction2>()
    val eventFlow: Flow<LoginAction2> = eventChannel.receiveAsFlow()

    fun loadBusinessEntity(oidcResponse: OidcResponse, businessEntityOrganizationId: String) {
        // A failed match leaves businessEntity null, so calling again retries the fetch; an entity
        // that is already set stops any refetch.
        if (mutableUiState.value.businessEntity != null) {
            return
        }
        viewModelScope.launch {
            mutableUiState.update { it.copy(status = Status.LOADING) }
            // requireNotNull throws inside the coroutine when the token is null, after status has
            // already become LOADING.
            val useCaseResult = businessEntityListUseCase.execute(requireNotNull(oidcResponse.token))

            when (useCaseResult) {
                is Result.Success -> {
                    // find takes the first entity whose organizationId matches, or null; searching
                    // "B" in [A, B] stores B, while searching "C" stores null and, if
                    // pendingState() also returns null, leaves status at LOADING.
                    useCaseResult.data.businessEntities.find { businessEntity ->
                        businessEntity.organizationId == businessEntityOrganizationId
                    }.let { businessEntity ->
                        mutableUiState.update { uiState ->
                            uiState.copy(businessEntity = businessEntity).let { newState ->
                                newState.pendingState() ?: newState
                            }
                        }
                    }
                }

                is Result.Failure -> {
                    val error = useCaseResult.error
                    // Configuration.useNetworkGuide picks the dialog layout: network settings plus
                    // retry-to-INITIALIZE with a back button, or retry plus cancel.
                    val message = when {
                        Configuration.useNetworkGuide -> Message2.createConfirmationMessage(
                            error = error,
                            positiveLabel = StringResource.ResId(R.string.cy__label_network_settings),
                            positiveButtonAction = { trySendOpenPreference() },
                            negativeLabel = StringResource.ResId(R.string.cy__label_retry),
                            negativeButtonAction = { resetToInitialize() },
                            navigationButtonStyle = NavigationButtonStyle.BACK,
                            navigationButtonAction = { eventChannel.trySend(LoginAction2.CancelLogin) },
                        )

                        else -> Message2.createConfirmationMessage(
                            error = error,
                            positiveLabel = StringResource.ResId(R.string.cy__label_retry),
                            positiveButtonAction = { resetToInitializeOnCancel() },
                            negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
                            negativeButtonAction = { eventChannel.trySend(LoginAction2.CancelLogin) },
                        )
                    }
                    // Error and message are set in the same update, so observers see the dialog
                    // together with the FAILURE status.
                    mutableUiState.update {
                        it.copy(status = Status.FAILURE, error = error, message = message)
                    }
                }
            }
        }
    }

    /**
     * Unlike loadBusinessEntity there is no guard, so each call refetches and replaces the whole
     * shops list.
     */
    fun loadShopList(oidcResponse: OidcResponse, businessEntityOrganizationId: String) {
        viewModelScope.launch {
            mutableUiState.update { it.copy(status = Status.LOADING) }
            // The same dialog choice as in loadBusinessEntity applies to a failed shop list fetch.
            when (
                val useCaseResult =
                    shopListEntityUseCase.getShopList(requireNotNull(oidcResponse.token), businessEntityOrganizationId)
            ) {
                is Result.Success -> mutableUiState.update { uiState ->
                    uiState.copy(shops = useCaseResult.data.shops.toImmutableList()).let { newState ->
                        newState.pendingState() ?: newState
                    }
                }

                is Result.Failure -> {
                    val error = useCaseResult.error
                    val message = when {
                        Configuration.useNetworkGuide -> Message2.createConfirmationMessage(
                            error = error,
                            positiveLabel = StringResource.ResId(R.string.cy__label_network_settings),
                            positiveButtonAction = { trySendOpenPreference() },
                            negativeLabel = StringResource.ResId(R.string.cy__label_retry),
                            negativeButtonAction = { resetToInitialize() },
                            navigationButtonStyle = NavigationButtonStyle.BACK,
                            navigationButtonAction = { eventChannel.trySend(LoginAction2.CancelLogin) }
                        )

                        else -> Message2.createConfirmationMessage(
                            error = error,
                            positiveLabel = StringResource.ResId(R.string.cy__label_retry),
                            positiveButtonAction = { resetToInitializeOnCancel() },
                            negativeLabel = StringResource.ResId(R.string.cy__label_cancel),
                            negativeButtonAction = { eventChannel.trySend(LoginAction2.CancelLogin) }
                        )
                    }
                    mutableUiState.update {
                        it.copy(status = Status.FAILURE, error = error, message = message)
                    }
                }
            }
        }
    }

    /**
     * Clears only the message; status and error keep their last values.
     */
    fun reset() {
        mutableUiState.update { it.copy(message = null) }
    }

    /**
     * Each call launches its own coroutine, so the retry button below starts a fresh attempt with
     * the same arguments.
     */
    fun chooseShop(
        oidcResponse: OidcResponse,
        businessEntityOrganizationId: String,
        shop: MajaShopResponse,
    ) {
        viewModelScope.launch {
            // LOGIN_PROCESSING, not LOADING, marks this step so it can be told apart from the list
            // fetches.
            mutableUiState.update { it.copy(status = Status.LOGIN_PROCESSING) }

            when (val userChooseShopResultDeferred =
                chooseShopUseCase.chooseShop(oidcResponse, shop.organizationId)) {
                is Result.Success -> {
                    // Login is completed with the chosen shop's data before the analytics event
                    // and the success action are sent.
                    loginUseCase.completeLogin(null, userChooseShopResultDeferred.data)

                    mixpanelAnalyticsTracker.trackEvent(
                        eventName = "LoginWithSTORESAccountSucceeded",
                        properties = mapOf(
                            "majaBusinessEntityId" to businessEntityOrganizationId,
                            "majaShopId" to shop.organizationId
                        )
                    )
                    // The success action is sent before status becomes LOGIN_SUCCESS.
                    eventChannel.trySend(
                        LoginAction2.LoginSuccess(
                            oidcResponse = oidcResponse,
                            businessEntityOrganizationId = businessEntityOrganizationId,
                            shop = shop
                        )
                    )
                    mutableUiState.update { it.copy(status = Status.LOGIN_SUCCESS) }
                }

                is Result.Failure -> {
                    // The failure event is sent without the entity or shop properties that the
                    // success event carries.
                    mixpanelAnalyticsTracker.trackEvent(
                        "LoginWithSTORESAccountFailed"
                    )
                    val error = userChooseShopResultDeferred.error
                    // With the network guide the dialog offers settings, a retry that re-runs
                    // chooseShop and a back button; otherwise a single-button information message
                    // only clears the message.
                    val message = when {
                        Configuration.useNetworkGuide -> Message2.createConfirmationMessage(
                            error = error,
                            positiveLabel = StringResource.ResId(R.string.cy__label_network_settings),
                            positiveButtonAction = { trySendOpenPreference() },
                            negativeLabel = StringResource.ResId(R.string.cy__label_retry),
                            negativeButtonAction = { chooseShop(oidcResponse, businessEntityOrganizationId, shop) },
                            navigationButtonStyle = NavigationButtonStyle.BACK,
                            navigationButtonAction = { clearState() }
                        )

                        else -> Message2.createInformationMessageFromError(
                            error = error,
                            buttonAction = { clearStateOnCancel() }
                        )
                    }
                    // Status stays FAILURE after any of these buttons that only clear the message.
                    mutableUiState.update {
                        it.copy(status = Status.FAILURE, error = error, message = message)
                    }
                }
            }
        }
    }

    private fun trySendOpenPreference() {
        eventChannel.trySend(LoginAction2.OpenPreference)
    }

    /**
     * Used by the network-guide retry button; returning to INITIALIZE clears the FAILURE status
     * along with the dialog.
     */
    private fun resetToInitialize() {
        mutableUiState.update { it.copy(status = Status.INITIALIZE, message = null) }
    }

    /**
     * Used by the retry button of the plain dialog, with the same effect on status and message.
     */
    private fun resetToInitializeOnCancel() {
        mutableUiState.update { it.copy(status = Status.INITIALIZE, message = null) }
    }

    /**
     * Back button of the chooseShop network dialog; status and error stay as set.
     */
    private fun clearState() {
        mutableUiState.update { it.copy(message = null) }
    }

    /**
     * Button of the chooseShop information message; only the message is cleared.
     */
    private fun clearStateOnCancel() {
        mutableUiState.update { it.copy(message = null) }
    }

    /**
     * Lets Dagger supply the use cases and tracker while the caller passes the possibly null
     * business entity at creation.
     */
    @AssistedFactory
    interface Factory {
        fun create(businessEntityResponse: BusinessEntityResponse?): ShopListViewModel
    }
}
