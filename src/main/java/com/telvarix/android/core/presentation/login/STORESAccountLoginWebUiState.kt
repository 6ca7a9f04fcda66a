/*
 * UI state for the STORESAccount web login: current status, an optional message and pending
 * events, starting idle and empty.
 */
package com.telvarix.android.core.presentation.login

import com.telvarix.android.core.presentation.common.Message2

data class STORESAccountLoginWebUiState(
    val loginState: STORESAccountLoginStatus = STORESAccountLoginStatus.IdleStatus,
    val message: Message2? = null,
    val events: List<LoginEvent> = emptyList(),
)
