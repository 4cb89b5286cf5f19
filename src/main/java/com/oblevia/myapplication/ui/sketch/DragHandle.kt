/*
 * Draws a full-width strip with a small centered bar and turns vertical drags on it into pixel
 * deltas for the caller. Each move is passed to onDrag as it arrives, and both a normal release
 * and a cancelled gesture call onEnd, so the caller always gets one closing signal per drag.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.ui.theme.sketch
import com.oblevia.myapplication.ui.theme.sketchShape

@Composable
fun DragHandle(
    onDrag: (deltaPx: Float) -> Unit,
    onEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = sketch
    // The gesture detector starts once, so it calls the latest lambdas through these.
    val drag by rememberUpdatedState(onDrag)
    val end by rememberUpdatedState(onEnd)
    // The outer 22dp box is the touch area, and only the 46x4dp bar inside it is drawn, so the
    // handle is easier to grab than it looks.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(22.dp)
            .pointerInput(Unit) {
                // Each move is consumed so enclosing gesture handlers, such as a scrolling parent,
                // do not also act on it.
                detectVerticalDragGestures(
                    onDragEnd = { end() },
                    onDragCancel = { end() },
                    onVerticalDrag = { change, dragAmount ->
                        change.consume()
                        drag(dragAmount)
                    },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The bar is ink at 22% alpha, which keeps it faint against the paper.
        Box(
            modifier = Modifier
                .width(46.dp)
                .height(4.dp)
                .background(
                    colors.ink.copy(alpha = 0.22f),
                    sketchShape(2.dp, 2.dp, 2.dp, 2.dp, 0.3f.dp, 3),
                ),
        )
    }
}
