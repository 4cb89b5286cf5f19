/*
 * Binds one event type to a no-argument callback that forwards the favorites list, scope and
 * database to addSingleEventScreenToggleFavorite.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import kotlinx.coroutines.CoroutineScope

/**
 * 切换该类型的收藏状态。
 */
class ToggleFavoriteAction(
    private val type: EventTypeEntity,
    private val favorites: List<String>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase
) : () -> Unit {
    override fun invoke() {
        // favorites is the list given at construction.
        addSingleEventScreenToggleFavorite(favorites, scope, db, type)
    }
}
