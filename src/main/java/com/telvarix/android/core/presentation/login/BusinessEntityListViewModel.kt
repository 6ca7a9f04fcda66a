/*
 * Drives the screen that lists business entities after OIDC sign-in and turns a chosen entity into
 * a shop login. Screen state lives in one MutableStateFlow, exposed both as LiveData and as
 * StateFlow, while one-off navigation and retry requests go out through a channel read as the
 * events flow. loadBusinessEntityList fills the list first. selectBusinessEntity then finds the
 * entity's shops in the same OidcResponse and either emits a navigation event or, when there is
 * exactly one shop, runs the shop login itself. Failures set an Error state whose Message buttons
 * later send events or rewrite the state.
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
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.login.AuthenticationSession
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.presentation.common.NavigationButtonStyle
import com.telvarix.android.core.presentation.common.StringResource
import com.telvarix.android.core.utils.extensions.emptyImmutableList
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Created through the assisted Factory below, which takes no runtime arguments, so all four
 * collaborators come from injection.
 */
class BusinessEntityListViewModel @AssistedInject constructor(
    private val businessEntityListUseCase: GetBusinessEntityListUseCase,
    private val chooseShopUseCase: ChooseShopUseCase,
    private val loginUseCase: AuthenticationUseCase,
    private val mixpanelTracker: MixpanelAnalyticsTracker
) : ViewModel() {

    /**
     * Starts Idle, and every method below writes value directly, so the last write wins and both
     * public views see it.
     */
    private val mutableState: MutableStateFlow<BusinessEntityListState> =
        MutableStateFlow(BusinessEntityListState.Idle)
    /**
     * Runs in viewModelScope's context, so this LiveData view is tied to the ViewModel's lifetime;
     * it carries the same values as stateFlow.
     */
    val stateLiveData: LiveData<BusinessEntityListState> =
        mutableState.asLiveData(viewModelScope.coroutineContext)
    val stateFlow: StateFlow<BusinessEntityListState> = mutableState.asStateFlow()

    /**
     * Channel() has no buffer, so each trySend in this class delivers only if a collector of
     * events is suspended waiting at that moment.
     */
    private val eventChannel: Channel<BusinessEntityListEvent> = Channel()
    val events: Flow<BusinessEntityListEvent> = eventChannel.receiveAsFlow()

    fun loadBusinessEntityList(oidcResponse: OidcResponse) {
        viewModelScope.launch {
            mutableState.value = BusinessEntityListState.Loading
            // requireNotNull throws IllegalArgumentException inside the coroutine when the token
            // is null, before the use case runs, and the state stays Loading.
            when (val result = businessEntityListUseCase.execute(requireNotNull(oidcResponse.token))) {
                is Result.Success -> {
                    val businessEntities = result.data.businessEntities
                    // Only a successful load replaces the list; observers get the immutable list
                    // that Loaded holds.
                    mutableState.value = BusinessEntityListState.Loaded(businessEntities.toImmutableList())
                }
                is Result.Failure -> {
                    val error = result.error
                    // The message shape depends on Configuration: with network settings available
                    // it is a back-style confirmation whose trailing lambda sends Retry; otherwise
                    // it is a plain two-button confirmation. In both cases one button resets the
                    // state to Idle, which removes the message, and the other sends an event.
                    val message = if (Configuration.isNetworkSettingsAvailable()) {
                        Message.createConfirmationMessage(
                            error = error,
                            negativeLabel = StringResource.ResId(R.string.cy__label_network_settings),
                            negativeButtonAction = {
                                eventChannel.trySend(BusinessEntityListEvent.NavigateBack)
                            },
                            positiveLabel = StringResource.ResId(R.string.cy__label_retry),
                            positiveButtonAction = {
                                // Remove the error message
                                mutableState.value = BusinessEntityListState.Idle
                            },
                            navigationButtonStyle = NavigationButtonStyle.BACK
                        ) {
                            eventChannel.trySend(BusinessEntityListEvent.Retry)
                        }
                    } else {
                        Message.createConfirmationMessage(
                            error = error,
                            negativeLabel = StringResource.ResId(R.string.cy__label_retry),
                            negativeButtonAction = {
                                // Remove the error message
                                mutableState.value = BusinessEntityListState.Idle
                            },
                            positiveLabel = StringResource.ResId(R.string.cy__label_cancel),
                            positiveButtonAction = {
                                eventChannel.trySend(BusinessEntityListEvent.Retry)
                            },
                        )
                    }
                    // A failed load has no entities, so the list under the message is empty.
                    mutableState.value = BusinessEntityListState.Error(
                        businessEntities = emptyImmutableList(),
                        message = message
                    )
                }
            }
        }
    }

    /**
     * Shops are looked up in the OIDC response by organizationId, not in the loaded list. A null
     * entity list or no match gives an empty list. For example, 0 shops sends NoShops; one shop
     * with organizationId "s1" calls handleSingleShop(..., "s1"); 3 shops sends ChooseShop.
     */
    fun selectBusinessEntity(oidcResponse: OidcResponse, businessEntity: BusinessEntityResponse) {
        val shops = oidcResponse.businessEntities?.firstOrNull { it.organizationId == businessEntity.organizationId }?.shops
            ?: emptyList()
        when {
            shops.isEmpty() -> navigateToNoShops(oidcResponse)
            shops.size == 1 -> handleSingleShop(
                oidcResponse,
                businessEntity,
                shops.first().organizationId
            )
            else -> navigateToChooseShop(oidcResponse, businessEntity)
        }
    }

    private fun navigateToChooseShop(
        oidcResponse: OidcResponse,
        businessEntity: BusinessEntityResponse
    ) {
        // Passes the entity both whole and by its organizationId, so the collector can pick the
        // shop itself.
        eventChannel.trySend(
            BusinessEntityListEvent.ChooseShop(
                identityResponse = oidcResponse,
                businessEntityId = businessEntity.organizationId,
                businessEntity = businessEntity
            )
        )
    }

    private fun navigateToNoShops(oidcResponse: OidcResponse) {
        // Sent when the entity has no shops in the response, including when the entity is missing
        // from it.
        eventChannel.trySend(BusinessEntityListEvent.NoShops(oidcResponse))
    }

    private fun handleSingleShop(
        oidcResponse: OidcResponse,
        businessEntity: BusinessEntityResponse,
        shopOrganizationId: String
    ) {
        viewModelScope.launch {
            // ShopLoading keeps the current list, so the entities stay visible while the shop
            // login runs.
            mutableState.value = BusinessEntityListState.ShopLoading(mutableState.value.businessEntities)
            // The success and failure paths below both keep businessEntity and oidcResponse.
            // Success needs them for the event, and failure needs them so retry can call
            // selectBusinessEntity again.
            when (val result = chooseShopUseCase.chooseShop(oidcResponse, shopOrganizationId)) {
                is Result.Success -> {
                    onLoginSucceeded(
                        result = result.data,
                        oidcResponse = oidcResponse,
                        businessEntity = businessEntity,
                        shopOrganizationId = shopOrganizationId
                    )
                }
                is Result.Failure -> onLoginFailed(
                    error = result.error,
                    oidcResponse = oidcResponse,
                    businessEntity = businessEntity
                )
            }
        }
    }

    private fun onLoginSucceeded(
        result: AuthenticationSession,
        oidcResponse: OidcResponse,
        businessEntity: BusinessEntityResponse,
        shopOrganizationId: String
    ) {
        // completeLogin receives null as its first argument and the session from chooseShop. It
        // runs before the analytics call and before the event is sent.
        loginUseCase.completeLogin(null, result)
        mixpanelTracker.trackEvent(
            eventName = "LoginWithSTORESAccountSucceeded",
            properties = mapOf(
                "majaBusinessEntityId" to businessEntity.organizationId,
                "majaShopId" to shopOrganizationId,
            )
        )

        // Carries the entity and shop ids that were also sent to analytics, along with the
        // original OIDC response.
        eventChannel.trySend(
            BusinessEntityListEvent.LoginSucceeded(
                identityResponse = oidcResponse,
                majaBusinessEntityId = businessEntity.organizationId,
                majaShopId = shopOrganizationId
            )
        )
        // Reads the list from the ShopLoading state that handleSingleShop set, so LoggedIn still
        // shows the same entities.
        mutableState.value = BusinessEntityListState.LoggedIn(mutableState.value.businessEntities)
    }

    private fun onLoginFailed(
        error: Error,
        oidcResponse: OidcResponse,
        businessEntity: BusinessEntityResponse,
    ) {
        mixpanelTracker.trackEvent(eventName = "LoginWithSTORESAccountFailed")

        // Read once here, while the state is still ShopLoading, so every dismiss action below
        // restores this same list.
        val businessEntities = mutableState.value.businessEntities
        // With network settings available, retry runs selectBusinessEntity again, which repeats
        // the shop lookup and login for the same entity, and the trailing lambda restores Loaded.
        // Otherwise a one-button information message restores Loaded.
        val message = if (Configuration.isNetworkSettingsAvailable()) {
            Message.createConfirmationMessage(
                error = error,
                negativeLabel = StringResource.ResId(R.string.cy__label_network_settings),
                negativeButtonAction = {
                    eventChannel.trySend(BusinessEntityListEvent.NavigateBack)
                },
                positiveLabel = StringResource.ResId(R.string.cy__label_retry),
                positiveButtonAction = {
                    selectBusinessEntity(oidcResponse, businessEntity)
                },
                navigationButtonStyle = NavigationButtonStyle.BACK
            ) {
                // Remove the error message
                mutableState.value = BusinessEntityListState.Loaded(businessEntities = businessEntities)
            }
        } else {
            Message.createInformationMessageFromError(
                error = error,
                buttonAction = {
                    // Remove the error message
                    mutableState.value = BusinessEntityListState.Loaded(businessEntities = businessEntities)
                }
            )
        }
        // Unlike a failed load, this keeps the entities beneath the message.
        mutableState.value = BusinessEntityListState.Error(
            businessEntities = businessEntities,
            message = message
        )
    }

    /**
     * Assisted factory with no assisted parameters; create() supplies nothing beyond the injected
     * dependencies.
     */
    @AssistedFactory
    interface Factory {
        fun create(): BusinessEntityListViewModel
    }
}
