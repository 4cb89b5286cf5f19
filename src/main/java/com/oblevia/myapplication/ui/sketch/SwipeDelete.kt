/*
 * Wraps content in a row that can be dragged sideways to reveal an action badge on the side it was
 * pulled from. Releasing the drag either snaps the row fully open or closes it. Tapping the badge,
 * or using the accessibility action, calls onRestore if one was given; otherwise it opens a
 * confirmation dialog whose delete button calls onDelete. Three remembered values drive this:
 * offset is the target position, settling chooses an animated or instant move, and confirming
 * shows the dialog.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.ui.theme.sketchShape
import kotlin.math.abs
import kotlin.math.sign

/** 横向滑动露出删除按钮（传入 onRestore 时为恢复按钮）；删除前弹出确认框。 */
@Composable
fun SwipeToDelete(
    modifier: Modifier = Modifier,
    prompt: String = "确认删除？",
    note: String? = null,
    onDelete: () -> Unit,
    onRestore: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val sketch = com.oblevia.myapplication.ui.theme.sketch
    // The open distance in pixels; offset is always clamped to plus or minus this value. At
    // density 2 it is 172px.
    val threshold = with(LocalDensity.current) { 86.dp.toPx() }
    var offset by remember { mutableFloatStateOf(0f) }
    var settling by remember { mutableStateOf(false) }
    var confirming by remember { mutableStateOf(false) }
    // While dragging, snap makes the drawn position follow the finger exactly. After a release or
    // a reset, settling switches to a 190ms tween.
    val offsetSpec = if (settling) tween<Float>(190) else snap()
    val drag by animateFloatAsState(offset, offsetSpec, label = "swipe offset")
    // Clears settling once the animation reaches its target, so the next drag goes back to instant
    // tracking.
    LaunchedEffect(drag, offset, settling) {
        if (settling && drag == offset) settling = false
    }
    // With a 172px threshold, the tap-to-close overlay appears once the row is more than 60.2px
    // open.
    val revealed = abs(drag) > threshold * 0.35f
    val dragState = rememberDraggableState { delta ->
        settling = false
        // Clamping keeps the row from opening past one badge width in either direction, for
        // example 160 + 30 becomes 172.
        offset = (offset + delta).coerceIn(-threshold, threshold)
    }
    val restorable = onRestore != null
    // On release, any offset beyond 42% of the threshold opens fully on that side, and anything
    // less closes. With a 172px threshold, -80 becomes -172 because 80 > 72.24, while 60 becomes
    // 0.
    Box(
        modifier = modifier
            .draggable(
                state = dragState,
                orientation = Orientation.Horizontal,
                onDragStopped = {
                    settling = true
                    offset = if (abs(offset) > threshold * 0.42f) threshold * offset.sign else 0f
                },
            )
            .semantics {
                // Gives screen readers the same action as the badge tap without any swipe.
                // Returning true reports that the action was handled.
                customActions = listOf(
                    CustomAccessibilityAction(if (restorable) "恢复" else "删除") {
                        if (restorable) onRestore?.invoke() else confirming = true
                        true
                    },
                )
            },
    ) {
        // graphicsLayer moves only the drawn content, so the row's measured size and layout stay
        // the same while it slides.
        Box(Modifier.fillMaxWidth().graphicsLayer { translationX = drag }) { content() }
        // This overlay is drawn above the content but below the badges, so the badges still
        // receive their own taps.
        if (revealed) {
            // 按钮露出时点击卡片区域即收回
            Box(
                Modifier
                    .matchParentSize()
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        settling = true
                        offset = 0f
                    },
            )
        }
        // A rightward drag reveals the badge at the start edge. The 1px margin keeps it hidden
        // when the row is at rest.
        if (drag > 1f) {
            val progress = (drag / threshold).coerceIn(0f, 1f)
            ActionBadge(
                true, progress,
                if (restorable) "恢复" else "删除",
                if (restorable) sketch.mint else MaterialTheme.colorScheme.error,
                Modifier.align(Alignment.CenterStart),
            ) { if (restorable) onRestore?.invoke() else confirming = true }
        }
        // Mirrors the branch above for a leftward drag, placing the badge at the end edge.
        if (drag < -1f) {
            val progress = (-drag / threshold).coerceIn(0f, 1f)
            ActionBadge(
                true, progress,
                if (restorable) "恢复" else "删除",
                if (restorable) sketch.mint else MaterialTheme.colorScheme.error,
                Modifier.align(Alignment.CenterEnd),
            ) { if (restorable) onRestore?.invoke() else confirming = true }
        }
    }
    // Both dialog buttons close it and animate the row shut, and only the confirm button calls
    // onDelete. Dismissing the dialog from outside only clears confirming, so the row stays open.
    if (confirming) {
        AlertDialog(
            onDismissRequest = { confirming = false },
            confirmButton = {
                TextButton(onClick = { confirming = false; settling = true; offset = 0f; onDelete() }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { confirming = false; settling = true; offset = 0f }) { Text("取消") } },
            title = { Text(prompt) },
            text = note?.let { text -> { Text(text) } },
        )
    }
}

/**
 * Draws a 78dp-wide tappable badge whose opacity follows fraction as 0.3 + 0.7 × fraction, for
 * example 0.65 at 0.5. When visible is false it is fully transparent and its click is disabled.
 */
@Composable
private fun ActionBadge(
    visible: Boolean,
    fraction: Float,
    label: String,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val shape = sketchShape(16.dp, 20.dp, 15.dp, 18.dp, 1.1.dp)
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .padding(vertical = 2.dp)
            .fillMaxHeight()
            .width(78.dp)
            .alpha(if (visible) 0.3f + 0.7f * fraction else 0f)
            .background(color.copy(alpha = 0.15f), shape)
            .clickable(interactionSource = interaction, indication = null, enabled = visible, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is chosen by comparing the label text, so changing the label strings also
            // changes which icon appears.
            DoodleIcon(if (label == "恢复") Doodle.Check else Doodle.Trash, modifier = Modifier.size(19.dp), tint = color, strokeWidth = 1.9.dp)
            Spacer(Modifier.width(4.dp))
            Text(label, color = color, style = MaterialTheme.typography.labelLarge)
        }
    }
}
