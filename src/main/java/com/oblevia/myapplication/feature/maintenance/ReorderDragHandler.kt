/*
 * Tracks one drag through shared states. dragging holds the dragged itemId, dragOffset holds the
 * total vertical travel, and dragTarget holds the slot it would drop into. A drag begins only
 * after a long press. Ending and cancelling both run finishDrag.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Long-press drag that reorders a draft item; the vertical offset picks the target slot
internal class ReorderDragHandler(
    private val draft: DraftItem,
    private val dragging: MutableState<String?>,
    private val dragOffset: MutableFloatState,
    private val drafts: MutableState<List<DraftItem>>,
    private val dragTarget: MutableIntState,
    private val slot: Float
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The starting target is the row's current index, or -1 if its itemId is no longer in
        // drafts. Each move marks the change consumed so other gesture detectors skip it, then
        // recomputes the target from slot and the total offset.
        detectDragGesturesAfterLongPress(
            onDragStart = {
                dragging.value = draft.itemId
                dragOffset.floatValue = 0f
                dragTarget.intValue = drafts.value.indexOfFirst { it.itemId == draft.itemId }
            },
            onDragEnd = { finishDrag(drafts, dragging, dragTarget, dragOffset) },
            onDragCancel = { finishDrag(drafts, dragging, dragTarget, dragOffset) },
            onDrag = { change, dragAmount ->
                change.consume()
                dragOffset.floatValue += dragAmount.y
                dragTarget.intValue = previewTarget(slot, drafts, dragging, dragOffset)
            }
        )
    }
}
