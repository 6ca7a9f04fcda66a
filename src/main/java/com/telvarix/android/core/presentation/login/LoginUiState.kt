/*
 * Models each login screen phase as one sealed type, so a when over it can cover every case. Every
 * phase exposes a message, a loading flag and the business entity list, with list and message
 * defaults set per phase.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.utils.extensions.emptyImmutableList
import kotlinx.collections.immutable.ImmutableList

sealed interface LoginUiState {
    val message: Message2?
    val isLoading: Boolean
    val businessEntities: ImmutableList<BusinessEntityResponse>


    /**
     * Both Initialize and Loading report loading with no message and an empty list.
     */
    data object Initialize : LoginUiState {
        override val message: Message2? = null
        override val isLoading: Boolean = true
        override val businessEntities = emptyImmutableList<BusinessEntityResponse>()
    }

    data object Loading : LoginUiState {
        override val message: Message2? = null
        override val isLoading: Boolean = true
        override val businessEntities: ImmutableList<BusinessEntityResponse> =
            emptyImmutableList()
    }

    data class ContentLoaded(
        override val businessEntities: ImmutableList<BusinessEntityResponse>
    ) : LoginUiState {
        /**
         * Declared in the class body, so it is left out of equals, hashCode and copy: two
         * ContentLoaded with the same list are equal whatever loading or message hold, and copy()
         * resets both.
         */
        var loading: Boolean = false
        override var message: Message2? = null
        override val isLoading: Boolean
            get() = loading
    }

    data class LoginProcessing(
        override val businessEntities: ImmutableList<BusinessEntityResponse>
    ) : LoginUiState {
        /**
         * Always reports loading, unlike ContentLoaded and LoginSuccess, where it follows the
         * mutable loading field.
         */
        override val isLoading: Boolean = true
        override var message: Message2? = null

    }

    data class LoginSuccess(
        override val businessEntities: ImmutableList<BusinessEntityResponse>
    ) : LoginUiState {
        var loading: Boolean = false
        override var message: Message2? = null
        override val isLoading: Boolean
            get() = loading
    }

    /**
     * The only phase whose message is non-null and part of equality.
     */
    data class Failure(
        override val businessEntities: ImmutableList<BusinessEntityResponse>,
        override val message: Message2
    ) : LoginUiState {
        override var isLoading: Boolean = false
    }
}
