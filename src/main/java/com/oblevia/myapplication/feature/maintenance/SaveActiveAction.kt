/*
 * Saves an event type as not archived: on invoke, a coroutine stamps the type with the current
 * time, builds drafts from the given attributes and the type's stored items, and hands everything
 * to save together with the shared error state.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveActiveAction(
    private val scope: CoroutineScope,
    private val type: EventTypeEntity,
    private val db: CalendarDatabase,
    private val attributes: List<AttributeEntity>,
    private val error: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val entity = type.copy(archived = false, updatedAt = System.currentTimeMillis())
            val items = db.events().items(type.id)
            // The drafts use the attributes passed in at construction, not a fresh read from the
            // database.
            val drafts  = draftsOf(attributes, items)
            save(db, attributes, error, entity, drafts)
        }
    }
}
