/*
 * Forwards one captured photo URI to attachFiles as a one-element list, keyed by the target record
 * item's id, and passes the day's UI state holders through.
 */
package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.RecordItemEntity

import java.time.LocalDate

internal suspend fun attachCapturedPhoto(
    target: RecordItemEntity,
    uri: Uri,
    database: CalendarDatabase,
    context: Context,
    events: State<List<EventEntity>>,
    date: LocalDate,
    dayItems: MutableState<Map<String, List<RecordItemEntity>>>,
    attachmentsByItem: MutableState<Map<String, List<Attachment>>>,
    detailError: MutableState<String?>
) {
    // Only target.id is read from the record item, and the state arguments are the holder objects
    // themselves rather than snapshots of their values.
    attachFiles(
        database = database,
        context = context,
        events = events,
        date = date,
        dayItems = dayItems,
        attachmentsByItem = attachmentsByItem,
        detailError = detailError,
        itemId = target.id,
        uris = listOf(uri)
    )
}
