package com.telvarix.android.core.presentation.common

/**
 * One message type for the screens: the names below all stand for [Message2].
 */
typealias Message = Message2

typealias DialogMessage = Message2

typealias StatusMessage = Message2

typealias UiMessage = Message2
