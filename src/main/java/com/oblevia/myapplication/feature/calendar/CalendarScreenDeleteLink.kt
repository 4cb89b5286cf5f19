/*
 * Removes the link between an attachment's record item and its file. It then closes the attachment
 * detail and reloads the day's items and attachments through reloadDay. Any failure leaves an
 * error message for the detail view.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.RecordItemEntity
import java.time.LocalDate

internal suspend fun deleteAttachmentLink(
    database: CalendarDatabase,
    attachment: Attachment,
    attachmentDetail: MutableState<Attachment?>,
    events: State<List<EventEntity>>,
    date: LocalDate,
    dayItems: MutableState<Map<String, List<RecordItemEntity>>>,
    attachmentsByItem: MutableState<Map<String, List<Attachment>>>,
    detailError: MutableState<String?>,
) {
    try {
        database.events().deleteLink(attachment.itemId, attachment.file.id)
        // The detail is cleared before the reload. If reloadDay throws, the detail stays closed
        // while detailError is still set.
        attachmentDetail.value = null
        reloadDay(database, events, date, dayItems, attachmentsByItem)
    } catch (e: Exception) {
        // This catches exceptions from both deleteLink and reloadDay. The exception itself is
        // dropped and only a fixed message is shown.
        detailError.value = "解除绑定失败"
    }
}
