/*
 * Saves an event type from the editor's fields and drafts. Editing keeps the existing row's id and
 * other fields, replacing only the trimmed name, the icon, the color and updatedAt. A new type
 * gets a fresh uuid and has both timestamps set to the same now.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity

internal suspend fun persistEventType(
    name: String,
    icon: String,
    color: Long,
    drafts: List<DraftItem>,
    onTypeSaved: ((EventTypeEntity) -> Unit)?,
    editingType: MutableState<EventTypeEntity?>,
    db: CalendarDatabase,
    attributes: List<AttributeEntity>,
    error: MutableState<String?>,
    showEditor: MutableState<Boolean>
) {
    val now = System.currentTimeMillis()
    val base = editingType.value?.copy(name = name.trim(), icon = icon, color = color, updatedAt = now)
        ?: EventTypeEntity(uuid(), name.trim(), icon, color, 1, false, now, now)
    // If save returns false, the editor stays open and error is not cleared.
    if (!save(db, attributes, error, base, drafts)) return
    showEditor.value = false
    error.value = null
    // With no callback the function ends here and skips reloading the types.
    val callback = onTypeSaved ?: return
    // Hand the stored row back to the caller
    db.events().types().firstOrNull { it.id == base.id }?.let(callback)
}
