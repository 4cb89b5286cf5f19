package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.FavoriteTypeEntity
import com.oblevia.myapplication.core.database.TypeItemEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws one event type row; every element of items must be an EventTypeEntity.
 */
private class TypeListItemContent(
    private val items: List<Any?>,
    private val favorites: List<String>,
    private val drafts: SnapshotStateList<Draft>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val draftsJson: MutableState<String>,
    private val expanded: MutableState<String?>,
    private val itemCache: SnapshotStateMap<String, List<TypeItemEntity>>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val composer = composer
        run {
            // Change-tracking bits for the item scope and the index
            var dirty = changed
            if (changed and 0b0110 == 0) dirty = dirty or if (composer.changed(itemScope)) 0b0100 else 0b0010
            if (changed and 0b110000 == 0) dirty = dirty or if (composer.changed(index)) 0b100000 else 0b010000
            // The body runs unless both arguments are known unchanged and the composer allows
            // skipping.
            if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 0b1)) {
                val type = items[index] as EventTypeEntity
                val isFav = favorites.contains(type.id)
                TypeListRow(
                    type,
                    isFav,
                    {
                        // Adding a draft also expands it, and its items are loaded into the cache
                        // under the same type id.
                        drafts.add(Draft(typeId = type.id, name = type.name, icon = type.icon, color = type.color))
                        expanded.value = type.id
                        // The cache fills asynchronously, so readers see no entry for this id
                        // until the query returns.
                        scope.launch { itemCache[type.id] = db.typeItemDao().getForType(type.id) }
                    },
                    {
                        scope.launch {
                            // The choice between delete and insert uses the favorites list
                            // captured when this row was built, not the database's current state.
                            if (favorites.contains(type.id)) db.favoriteTypeDao().delete(type.id) else db.favoriteTypeDao().insert(FavoriteTypeEntity(type.id))
                        }
                    }
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
