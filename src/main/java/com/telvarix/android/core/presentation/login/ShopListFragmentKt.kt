/*
 * Connects a ShopListViewModel to the stateless ShopListScreen overload and relays what it
 * produces to the caller. It collects the view model's UI state and starts loading the business
 * entity and shop list only while the status is INITIALIZE. Messages go to showMessage, one-shot
 * events go to onEvent, and a tapped shop goes straight to chooseShop without passing through the
 * view model.
 */
package com.telvarix.android.core.presentation.login

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.utils.ObserveAsEvents
import com.telvarix.android.core.utils.extensions.emptyImmutableList


@Composable
fun ShopListScreen(
    oidcResponse: OidcResponse,
    businessEntityOrganizationId: String,
    showMessage: (Message2?) -> Unit,
    chooseShop: (MajaShopResponse) -> Unit,
    onEvent: (LoginAction2) -> Unit,
    viewModel: ShopListViewModel
) {
    val state = viewModel.uiState.collectAsState()
    val uiState = state.value

    // The key is the whole state, so this effect runs again on every new state value, but only the
    // INITIALIZE status starts any loading.
    LaunchedEffect(state.value) {
        when (state.value.status) {
            ShopListUiState.Status.INITIALIZE -> {
                viewModel.loadBusinessEntity(oidcResponse = oidcResponse, businessEntityOrganizationId = businessEntityOrganizationId)
                viewModel.loadShopList(oidcResponse = oidcResponse, businessEntityOrganizationId = businessEntityOrganizationId)
            }

            // Every status other than INITIALIZE is listed here so the when covers the whole enum.
            ShopListUiState.Status.LOADING, ShopListUiState.Status.CONTENT_LOADED, ShopListUiState.Status.FAILURE, ShopListUiState.Status.LOGIN_PROCESSING, ShopListUiState.Status.LOGIN_SUCCESS -> Unit // NO-OP
        }
    }

    // Keyed on the message alone, so showMessage runs once for each distinct message value,
    // including null on the first composition; the same message emitted twice in a row is not
    // shown again.
    LaunchedEffect(state.value.message) {
        showMessage(state.value.message)
    }

    ObserveAsEvents(viewModel.eventFlow) {
        onEvent(it)
    }

    ShopListScreen(
        isLoading = uiState.isLoading,
        businessEntity = uiState.businessEntity,
        shops = uiState.shops ?: emptyImmutableList(),
        onShopClick = { shopChosen ->
            chooseShop(shopChosen)
        },
        modifier = Modifier.fillMaxSize()
    )
}
