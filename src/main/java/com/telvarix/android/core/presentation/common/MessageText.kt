/*
 * Describes dialog text in one of four forms that need no Context until resolve turns them into a
 * String: literal text, a string resource id, a StringResource, or empty.
 */
package com.telvarix.android.core.presentation.common

import android.content.Context
import androidx.annotation.StringRes

sealed interface MessageText {
    data object EmptyText : MessageText
    data class PlainText(val text: String) : MessageText
    data class ResourceText(@StringRes val id: Int) : MessageText
    data class StringResourceText(val stringResource: StringResource) : MessageText

    fun resolve(context: Context): String = when (this) {
        is PlainText -> text
        is ResourceText -> context.getString(id)
        is StringResourceText -> stringResource.resolve(context)
        EmptyText -> ""
    }
}
