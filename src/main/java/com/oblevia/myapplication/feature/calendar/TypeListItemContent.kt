/*
 * Draws the event type at a list index through TypeListRow, passing whether its id is in favorites
 * and two callbacks. The first callback adds a Draft copied from the type, opens it, and loads the
 * type's items into itemCache in the background. The second callback flips the type's favourite
 * membership and saves the whole list as a JSON array under "pool.favorites".
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.core.database.TypeItemEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

private class TypeListItemContent(
    private val items: List<Any?>,
    private val favorites: List<String>,
    private val drafts: SnapshotStateList<Draft>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val draftsJson: MutableState<String>,
    private val expanded: MutableState<String?>,
    private val itemCache: SnapshotStateMap<String, List<TypeItemEntity>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        run {
                // Throws ClassCastException if the item at this index is not an EventTypeEntity.
                val type = items[index] as EventTypeEntity
                val isFav = favorites.contains(type.id)
                TypeListRow(
                    type,
                    isFav,
                    {
                        // Does not check for a draft with the same typeId first, so repeated taps
                        // add duplicates.
                        drafts.add(Draft(typeId = type.id, name = type.name, icon = type.icon, color = type.color))
                        // Always sets expanded to this type, with no toggle, unlike a tap on a
                        // draft card.
                        expanded.value = type.id
                        // The cache entry appears only when the coroutine finishes, and the
                        // SnapshotStateMap write lets readers recompose.
                        scope.launch { itemCache[type.id] = db.events().items(type.id) }
                    },
                    {
                        scope.launch {
                            // Uses the favorites list captured when this object was built. With
                            // ["a","b"], type "b" saves ["a"] and type "c" saves ["a","b","c"].
                            db.events().saveSetting(SettingEntity("pool.favorites", JSONArray(if (favorites.contains(type.id)) favorites - type.id else favorites + type.id).toString()))
                        }
                    }
                )
        }
    }
}
