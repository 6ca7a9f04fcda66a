/*
 * A text source resolved against an Android Context on demand: a resource id looked up with
 * getString, literal text, an empty string, or a lambda that builds the text from the Context.
 */
package com.telvarix.android.core.presentation.common

import android.content.Context
import androidx.annotation.StringRes

public interface StringResource {
  public fun resolve(context: Context): String

  public data class ResId(
      @param:StringRes val id: Int,
  ) : StringResource {
    override fun resolve(context: Context): String = context.getString(id)
  }

  public data class Text(
      val text: String,
  ) : StringResource {
    override fun resolve(context: Context): String = text
  }

  public data object Empty : StringResource {
    override fun resolve(context: Context): String = ""
  }

  /**
   * Equality compares the builder lambda by reference, so two separately created Complex values
   * are not equal.
   */
  public data class Complex(private val builder: (Context) -> String) : StringResource {
    override fun resolve(context: Context): String = builder(context)
  }
}
