package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.presentation.common.Message2
import kotlinx.collections.immutable.ImmutableList

/**
 * State of the shop list: the business entity and its shops, each loaded separately.
 */
data class ShopListUiState(
    val businessEntity: BusinessEntityResponse? = null,
    val shops: ImmutableList<MajaShopResponse>? = null,
    val status: Status = Status.INITIALIZE,
    val error: Error? = null,
    val message: Message2? = null,
) {
    enum class Status { INITIALIZE, LOADING, CONTENT_LOADED, FAILURE, LOGIN_PROCESSING, LOGIN_SUCCESS }

    val isLoading: Boolean
        get() = status == Status.INITIALIZE || status == Status.LOADING

    /**
     * The state that follows a load: once both the business entity and the shops are present the
     * content is loaded; null while one of them is still missing.
     */
    fun pendingState(): ShopListUiState? =
        if (status == Status.LOADING && businessEntity != null && shops != null) copy(status = Status.CONTENT_LOADED) else null
}
