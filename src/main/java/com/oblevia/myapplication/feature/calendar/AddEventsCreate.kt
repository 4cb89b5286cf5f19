/*
 * Creates one event for each selected type on each date, copying the type's name, icon, color and
 * revision. For each event it then saves one record item for each item of that type. A date is
 * skipped when the given events state already holds an event of that type on that date. Each event
 * is saved before its items, which point back to it through recordId.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.State
import com.oblevia.myapplication.core.attributeDisplayName
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.RecordItemEntity
import java.util.UUID

/** 在选中日期为每个选中事件类型新建事件。 */
suspend fun addEventsCreate(selected: List<EventTypeEntity>, db: CalendarDatabase, dates: List<String>, events: State<List<EventEntity>>, attributes: State<List<AttributeEntity>>) {
    // This timestamp is taken once, so every event created in this call shares the same createdAt.
    val now = System.currentTimeMillis()
    for (type in selected) {
        // The type's items are read once per type and reused for every date.
        val typeItems = db.events().items(type.id)
        dates.forEach { date ->
            // 事件唯一性：同日同类型已有则跳过
            if (events.value.any { it.date == date && it.typeId == type.id }) return@forEach
            // A fresh random id is made per event, and its record items use it as recordId.
            val eventId = UUID.randomUUID().toString()
            // With several dates, every event gets batchId = first date, e.g. [d1, d2, d3]
            // gives d1, even if d1 was skipped; a single date gives null.
            db.events().saveRecords(
                listOf(
                    EventEntity(
                        id = eventId,
                        date = date,
                        typeId = type.id,
                        title = type.name,
                        typeName = type.name,
                        icon = type.icon,
                        color = type.color,
                        batchId = if (dates.size > 1) dates.first() else null,
                        needsCompletion = false,
                        createdAt = now,
                        archived = false,
                        revision = type.revision,
                    ),
                ),
            )
            // Items are saved in a separate call after their event; with no type items, an empty
            // list is passed.
            db.events().saveRecordItems(
                typeItems.withIndex().map { (index, item) ->
                    val attribute = attributes.value.firstOrNull { it.id == item.refId }
                    // MODULE items are labelled 发票; other items take the attribute's display name,
                    // or 属性 when no attribute matched. Position is the item's index in typeItems,
                    // so the first is 0.
                    RecordItemEntity(
                        id = UUID.randomUUID().toString(),
                        recordId = eventId,
                        kind = item.kind,
                        refId = item.refId,
                        label = if (item.kind == "MODULE") "发票" else attribute?.let { attributeDisplayName(it.name, it.componentKey) } ?: "属性",
                        componentKey = attribute?.componentKey,
                        position = index,
                        false,
                        null,
                    )
                },
            )
        }
    }
}
