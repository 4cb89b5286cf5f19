package com.oblevia.myapplication.feature.calendar

/** Maps a list index to the content type of the item at that index. */
class ItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * index must be within items. A null content type is allowed.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
