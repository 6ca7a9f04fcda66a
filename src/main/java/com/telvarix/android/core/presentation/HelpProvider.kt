/*
 * Exposes one shared string resource id through the interface's companion object.
 */
package com.telvarix.android.core.presentation

import com.telvarix.android.core.R

interface HelpProvider {
  companion object {
    val helpTextRes: Int = R.string.cy__terminal_help
  }
}
