package com.oblevia.myapplication.feature.maintenance

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SaveInactiveAction(
    private val scope: CoroutineScope,
    private val type: EventTypeEntity,
    private val db: CalendarDatabase,
    private val attributes: List<AttributeEntity>,
    private val error: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Same as the active save except enabled is false; other fields of type are kept.
            val entity = type.copy(enabled = false, updatedAt = System.currentTimeMillis())
            // Items come from the database at save time, not from caller state.
            val items = db.events().items(type.id)
            val drafts  = draftsOf(attributes, items)
            save(db, attributes, error, entity, drafts)
        }
    }
}
