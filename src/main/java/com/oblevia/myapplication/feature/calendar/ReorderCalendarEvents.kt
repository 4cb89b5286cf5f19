/*
 * Saves a new event order by setting each event's sortOrder to its list index and writing all of
 * them in one call, or sets an error message on failure.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity

internal suspend fun reorderCalendarEvents(
    database: CalendarDatabase,
    orderedEvents: List<EventEntity>,
    detailError: MutableState<String?>
) {
    // For example, [C, A, B] saves C with 0, A with 1 and B with 2.
    try {
        // Each event's position in the list becomes its stored sort order
        database.events().saveRecords(
            orderedEvents.mapIndexed { index, event -> event.copy(sortOrder = index) }
        )
    } catch (e: Exception) {
        detailError.value = "排序失败"
    }
}
