/*
 * Every case exposes businessEntities, so a screen can render the list from any state without
 * first checking which one it is. Idle and Loading have no list yet and give an empty one. The
 * four carrying cases keep the list through a shop load, a login or an error.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.presentation.common.Message
import com.telvarix.android.core.utils.extensions.emptyImmutableList
import kotlinx.collections.immutable.ImmutableList

/**
 * State of the business entity list screen; every state carries the list shown under it.
 */
sealed interface BusinessEntityListState {
    val businessEntities: ImmutableList<BusinessEntityResponse>

    data object Idle : BusinessEntityListState {
        override val businessEntities: ImmutableList<BusinessEntityResponse> = emptyImmutableList()
    }

    data object Loading : BusinessEntityListState {
        override val businessEntities: ImmutableList<BusinessEntityResponse> = emptyImmutableList()
    }

    data class Loaded(override val businessEntities: ImmutableList<BusinessEntityResponse>) : BusinessEntityListState

    data class ShopLoading(override val businessEntities: ImmutableList<BusinessEntityResponse>) : BusinessEntityListState

    data class LoggedIn(override val businessEntities: ImmutableList<BusinessEntityResponse>) : BusinessEntityListState

    /**
     * Error keeps the already loaded list next to its message, so a failed step need not clear
     * what the user was looking at.
     */
    data class Error(
        override val businessEntities: ImmutableList<BusinessEntityResponse>,
        val message: Message
    ) : BusinessEntityListState
}
