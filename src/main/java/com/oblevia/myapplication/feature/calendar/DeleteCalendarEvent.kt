/*
 * Deletes an event in one Room transaction, then collapses the detail view if it showed that
 * event, or sets an error message on any exception.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import androidx.room.withTransaction

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity

internal suspend fun deleteCalendarEvent(
    database: CalendarDatabase,
    event: EventEntity,
    expandedId: MutableState<String?>,
    detailError: MutableState<String?>
) {
    try {
        // If deleteEventInTransaction throws, its writes roll back together.
        database.withTransaction {
            deleteEventInTransaction(database, event)
        }
        // Collapse the detail view if it was showing the deleted event
        if (expandedId.value == event.id) {
            expandedId.value = null
        }
    } catch (e: Exception) {
        // On failure expandedId is left untouched.
        detailError.value = "删除失败，请重试"
    }
}
