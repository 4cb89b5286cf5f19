/*
 * Forwards one picked file URI to attachFiles as a one-element list for the target record item,
 * and passes the shared day state holders along.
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

internal suspend fun attachPickedFile(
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
    // Wrapping the URI in listOf lets single picks reuse the multi-file path, and only target.id
    // is taken from the record item.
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
