/*
 * Draws one event type of a lazy list as an archive card showing its name, icon, color, archived
 * flag and item count. The class is built once with the list, the per-type counts and the shared
 * editor and error states, then invoked once per index.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.ui.theme.ArchiveJournalCard
import kotlinx.coroutines.CoroutineScope

internal class EventTypeItemContent(
    private val items: List<EventTypeEntity>,
    private val countsByType: Map<String, Int>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val attributes: List<AttributeEntity>,
    private val editItems: MutableState<List<DraftItem>>,
    private val editing: MutableState<EventTypeEntity?>,
    private val error: MutableState<String?>,
    private val showEditor: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items.
        val type = items[index]
        // A type with no entry in countsByType shows 0. Each callback is remembered on the values
        // it captures, so a new lambda is built only when one of those keys changes, and the
        // callbacks hand the shared states to editAction, archiveAction and deleteAction.
        ArchiveJournalCard(
            title = type.name,
            summary = "${countsByType[type.id] ?: 0} 项内容",
            icon = type.icon,
            color = Color(type.color),
            archived = type.archived,
            onEdit = remember(scope, db, type) {
                { editAction(scope, db, type, editItems, editing, error, showEditor) }
            },
            onArchive = remember(scope, db, attributes, type) {
                { archiveAction(scope, type, db, attributes, error) }
            },
            onDelete = remember(scope, db, attributes, type) {
                { deleteAction(scope, type, db, attributes, error) }
            }
        )
    }
}
