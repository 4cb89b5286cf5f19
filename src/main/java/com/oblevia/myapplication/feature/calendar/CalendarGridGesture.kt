/*
 * Runs one press-and-drag gesture over the calendar grid. It starts a GestureEngine at the first
 * touch, feeds it every later position of that same pointer, and calls finish once the pointer is
 * lifted or stops being reported. Both the toggle callback and the cell list are read through
 * State on each use, so the newest values always apply.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import java.time.LocalDate

internal suspend fun AwaitPointerEventScope.calendarGridGesture(
    currentToggle: State<(LocalDate) -> Unit>,
    currentCells: State<List<Cell>>,
) {
    // With requireUnconsumed set to false, a gesture still starts even if another handler has
    // already consumed the down event.
    val down = awaitFirstDown(requireUnconsumed = false)
    // The lambda reads currentToggle.value only when it is called, so a callback swapped during
    // the drag is the one used.
    val engine = GestureEngine { date -> currentToggle.value(date) }
    engine.start(Point(down.position.x, down.position.y), currentCells.value)
    down.consume()

    // Follow the first pointer until it is lifted or no longer reported.
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull { it.id == down.id }
        if (change != null && change.pressed) {
            // The cell list is read again on each move, so cells that change mid-drag are used for
            // hit testing.
            engine.move(Point(change.position.x, change.position.y), currentCells.value)
            change.consume()
        }
        if (change == null || !change.pressed) break
    }
    engine.finish()
}
