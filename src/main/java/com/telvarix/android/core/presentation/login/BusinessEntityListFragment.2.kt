package com.telvarix.android.core.presentation.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.OidcResponse
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.utils.ObserveAsEvents
import kotlinx.collections.immutable.toImmutableList

@Composable
fun BusinessEntityListScreen(
    response: OidcResponse,
    model: BusinessEntityListViewModel,
    onShowMessage: (Message2) -> Unit,
    onChooseBusinessEntity: (BusinessEntityResponse) -> Unit,
    onLoginAction: (LoginAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val uiState by model.uiState.collectAsState()
    // Re-runs on every state change, but only Initialize starts a fetch, so recomposition alone
    // never requests the list again.
    LaunchedEffect(uiState) {
        when (uiState) {
            LoginUiState.Initialize -> model.fetchBusinessEntities(response)
            LoginUiState.Loading,
            is LoginUiState.ContentLoaded,
            is LoginUiState.Failure,
            is LoginUiState.LoginSuccessState,
            is LoginUiState.LoginProcessing -> {
                //no op
            }
        }
    }

    // Keyed on the message, so each message reaches onShowMessage once until it changes.
    LaunchedEffect(uiState.message) {
        onShowMessage(uiState.message)
    }

    com.telvarix.android.core.presentation.utils.ObserveAsEvents { action ->
        onLoginAction(action)
    }

    // Delegates to the stateless overload with plain values and an immutable list.
    BusinessEntityListScreen(
        isLoading = uiState.isLoading,
        businessEntities = uiState.businessEntities.toImmutableList(),
        onChooseBusinessEntity = onChooseBusinessEntity,
        modifier = modifier
    )
}
