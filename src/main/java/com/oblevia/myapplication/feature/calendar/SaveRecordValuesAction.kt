/*
 * Writes form values into an event's existing record items, then clears the event's
 * needsCompletion flag. Each item takes its value from values by its id, and items whose
 * componentKey starts with "file." keep their stored value.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.ui.sketch.normalizeMoney

/**
 * 记录值保存规则：
 * - 非 file 组件的值编码后写入 valueJson；
 * - file 组件值不在这里写。
 * - money.amount 的值会先做归一化。
 */
internal suspend fun saveRecordValues(db: CalendarDatabase, event: EventEntity, values: Map<String, String>) {
    val currentItems = db.events().recordItems(event.id)
    db.events().saveRecordItems(
        currentItems.map { item ->
            if (item.componentKey?.startsWith("file.") == true) {
                item
            } else {
                // A missing money.amount entry is normalized as an empty string, while other keys
                // pass the raw value, which is null when values lacks the id.
                val value = if (item.componentKey == "money.amount") normalizeMoney(values[item.id].orEmpty()) else values[item.id]
                item.copy(value = encode(item.componentKey, value))
            }
        }
    )
    // Only the flag change is saved for the event.
    db.events().saveRecords(listOf(event.copy(needsCompletion = false)))
}
