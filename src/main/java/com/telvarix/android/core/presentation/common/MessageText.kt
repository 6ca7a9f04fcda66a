package com.telvarix.android.core.presentation.common

import android.content.Context
import androidx.annotation.StringRes

/**
 * Holds text unresolved so that a Context is needed only when the message is displayed.
 */
internal sealed interface MessageText {
    data object Empty : MessageText
    data class Text(val text: String) : MessageText
    data class Res(@StringRes val id: Int) : MessageText
    data class Bridge(val stringResource: StringResource) : MessageText

    fun resolve(context: Context): String = when (this) {
        is Text -> text
        is Res -> context.getString(id)
        is Bridge -> stringResource.resolve(context)
        Empty -> ""
    }
}
