package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.RecordItemEntity

// 每日条目保存流程在同一事务内持久化记录项和事件。
// After records are persisted, the event's day items are reloaded.
// The completion toast is shown only after the transaction succeeds.
internal suspend fun saveDayItems(
    db: CalendarDatabase,
    event: EventEntity,
    values: Map<String, String>,
    dayItems: MutableState<Map<String, List<RecordItemEntity>>>,
    saveToast: MutableState<Boolean>,
    detailError: MutableState<String?>
) {
    try {
        // The item writes and the event write share one transaction, so a failure rolls back both.
        db.withTransaction {
            saveRecordValues(db, event, values)
        }
        // Only this event's entry is replaced; other events' cached items in the map are kept.
        dayItems.value = dayItems.value + (event.id to db.events().recordItems(event.id))
        saveToast.value = true
    } catch (e: Exception) {
        detailError.value = "保存失败，请重试"
    }
}
