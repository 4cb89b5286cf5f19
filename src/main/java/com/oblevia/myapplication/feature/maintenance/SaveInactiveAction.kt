/*
 * Saves an event type as archived: on invoke, a coroutine builds the archived copy, reloads the
 * type's items, turns them into drafts with the given attributes and passes everything to save.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call launches its own coroutine, so two calls start two saves that can overlap.
 */
internal class SaveInactiveAction(
    private val scope: CoroutineScope,
    private val type: EventTypeEntity,
    private val db: CalendarDatabase,
    private val attributes: List<AttributeEntity>,
    private val error: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Same as the active save except archived is true; other fields of type are kept.
            val entity = type.copy(archived = true, updatedAt = System.currentTimeMillis())
            // The updatedAt stamp is taken before the items are read, so it marks when the save
            // began rather than when it finished.
            val items = db.events().items(type.id)
            val drafts  = draftsOf(attributes, items)
            save(db, attributes, error, entity, drafts)
        }
    }
}
