/*
 * Stores the edited note on the link identified by the attachment's item id and file id. It then
 * closes the attachment detail and reloads the day so that attachmentsByItem shows the new note.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.RecordItemEntity
import java.time.LocalDate

internal suspend fun saveAttachmentNote(
    database: CalendarDatabase,
    attachment: Attachment,
    note: MutableState<String>,
    attachmentDetail: MutableState<Attachment?>,
    events: State<List<EventEntity>>,
    date: LocalDate,
    dayItems: MutableState<Map<String, List<RecordItemEntity>>>,
    attachmentsByItem: MutableState<Map<String, List<Attachment>>>,
    detailError: MutableState<String?>,
) {
    try {
        // The note is read from its state at this moment, so edits made after the call has started
        // are not saved.
        database.events().updateLinkNote(attachment.itemId, attachment.file.id, note.value)
        attachmentDetail.value = null
        reloadDay(database, events, date, dayItems, attachmentsByItem)
    } catch (e: Exception) {
        // This catches failures from both the update and the reload. A failed reload therefore
        // reports a save failure even though the note was already written.
        detailError.value = "保存失败，请重试"
    }
}
