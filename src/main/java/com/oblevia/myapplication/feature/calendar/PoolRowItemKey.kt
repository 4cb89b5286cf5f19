/*
 * Maps an index to whatever key returns for items[index]. Unlike PoolRowContentType, the result is
 * non-null.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.EventTypeEntity

class PoolRowItemKey(
    private val key: (EventTypeEntity) -> Any,
    private val items: List<EventTypeEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
