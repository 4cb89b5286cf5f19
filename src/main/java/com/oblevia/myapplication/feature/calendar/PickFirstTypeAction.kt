/*
 * Wraps one event type and the screen state into a no-argument callback that forwards to
 * addSingleEventScreenPickFirst. This lets a list of types give each row its own action object.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.TypeItemEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 以该类型调用 pickFirst。
 */
class PickFirstTypeAction(
    private val type: EventTypeEntity,
    private val drafts: List<Draft>,
    private val scope: CoroutineScope,
    private val itemCache: SnapshotStateMap<String, List<TypeItemEntity>>,
    private val db: CalendarDatabase,
    private val draftsJson: MutableState<String>,
    private val expanded: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Passes type last. drafts is the list captured at construction, not a live read.
        addSingleEventScreenPickFirst(drafts, scope, itemCache, db, draftsJson, expanded, type)
    }
}
