/*
 * Turns a content-type function over EventTypeEntity into one over list indexes by looking up
 * items[index]. An out-of-range index throws.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.EventTypeEntity

class PoolRowContentType(
    private val contentType: (EventTypeEntity) -> Any?,
    private val items: List<EventTypeEntity>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
