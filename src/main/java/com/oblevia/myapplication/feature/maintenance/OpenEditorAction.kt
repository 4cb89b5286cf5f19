/*
 * Opens the editor for one event type: when invoked, a coroutine loads every attribute and the
 * type's stored items, builds drafts from them, then writes the results into shared Compose
 * states.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenEditorAction(
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val type: EventTypeEntity,
    private val editItems: MutableState<List<DraftItem>>,
    private val editing: MutableState<EventTypeEntity?>,
    private val error: MutableState<String?>,
    private val showEditor: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            editItems.value = draftsOf(db.attributes().all(), db.events().items(type.id))
            editing.value = type
            error.value = null
            // Set last, so the drafts, the edited type and the cleared error are already in place
            // when the editor flag turns true.
            showEditor.value = true
        }
    }
}
