/*
 * Sealed UI text resolved with a Context: literal text, empty, a string resource with format
 * arguments, or a Bridge that delegates to any StringResource.
 */
package com.telvarix.android.core.presentation.common

import android.content.Context
import androidx.annotation.StringRes

public sealed class UiText {
  public abstract fun resolve(context: Context): String

  public data object Empty : UiText() {
    override fun resolve(context: Context): String = ""

    override fun toString(): String = "Empty"
  }

  public data class Text(
      val text: String,
  ) : UiText() {
    override fun resolve(context: Context): String = text
  }

  /**
   * formatArgs are spread into getString in order to fill the resource's placeholders.
   */
  public data class Res(@param:StringRes val id: Int, val formatArgs: Array<Any> = arrayOf()) :
      UiText() {
    override fun resolve(context: Context): String = context.getString(id, *formatArgs)
  }

  /**
   * Lets StringResource values, such as the amount-error titles, be used wherever UiText is
   * expected.
   */
  public data class Bridge(
      val stringResource: StringResource,
  ) : UiText() {
    override fun resolve(context: Context): String = stringResource.resolve(context)
  }
}
