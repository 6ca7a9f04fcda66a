/*
 * Chooses a surface size from the device's smallest screen width: a fixed square on wider screens,
 * or full screen with its own content on narrow ones.
 */
package com.telvarix.android.presentation.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun DialogOnTabletSurface(
  modifier: Modifier = Modifier,
  content: @Composable () -> Unit,
) {
  // Passes the same content for both layouts, so only the size changes with screen width.
  DialogOnTabletSurface(
    content = content,
    modifier = modifier,
    compactContent = content,
  )
}

@Composable
fun DialogOnTabletSurface(
  content: @Composable () -> Unit,
  modifier: Modifier = Modifier,
  compactContent: @Composable () -> Unit,
) {
  val configuration = LocalConfiguration.current
  val screenWidthDp = configuration.smallestScreenWidthDp
  // Checks run from widest down, so 800dp gets a 600dp square, 650dp gets a 500dp square, and
  // anything under 600dp fills the screen with compactContent.
  when {
    screenWidthDp >= 720 -> Surface(modifier = modifier.size(600.dp), content = { content() })
    screenWidthDp >= 600 -> Surface(modifier = modifier.size(500.dp), content = { content() })
    else -> Surface(modifier = modifier.fillMaxSize(), content = { compactContent() })
  }
}
