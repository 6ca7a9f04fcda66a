/*
 * Draws a small round dot in the theme's badge color on a fixed 6dp canvas. RedBadge reads the
 * color during composition and passes it to the private drawBadgeDot extension, which does the
 * drawing inside the canvas.
 */
package com.telvarix.android.core.presentation.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
public fun RedBadge(
    modifier: Modifier = Modifier,
) {
    val badgeColor = StoresThemeAccessors.standColors.badge
    Canvas(modifier = modifier.size(6.dp)) { drawBadgeDot(color = badgeColor) }
}

private fun DrawScope.drawBadgeDot(color: Color) {
    // Draws a 20dp-radius circle scaled down by 0.2 around the canvas center.
    withTransform(
        transformBlock = {
            scale(
                scale = 0.2f,
                pivot = this@drawBadgeDot.center
            )
        }
    ) {
        // drawCircle centers on the canvas center by default, which is the same point as the scale
        // pivot, so after the 0.2 scale the 20dp radius is drawn as 4dp.
        drawCircle(
            color = color,
            radius = 20.dp.toPx()
        )
    }
}
