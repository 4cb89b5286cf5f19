/*
 * Builds the outline of a paper ticket with a torn bottom edge. The path runs along the top, down
 * the right side to one half tooth above the bottom, then zigzags leftward in half-tooth steps
 * between the bottom and that line, and close() returns up the left side.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** 纸票外形：上边平直，下边是撕开的锯齿。 */
class TornShape(private val tooth: Dp = 8.dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The tooth width in pixels is held at 1 or more, so each pass of the loop moves x left
        // and the zigzag always ends at 0. Example: width 18, step 8 gives points at x 14, 10, 6,
        // 2, 0, and the last tooth is cut short.
        val step = with(density) { tooth.toPx() }.coerceAtLeast(1f)
        val depth = step / 2
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width, 0f)
            lineTo(size.width, size.height - depth)
            var x = size.width
            var down = true
            while (x > 0f) {
                x = (x - step / 2).coerceAtLeast(0f)
                lineTo(x, if (down) size.height else size.height - depth)
                down = !down
            }
            close()
        }
        return Outline.Generic(path)
    }
}
