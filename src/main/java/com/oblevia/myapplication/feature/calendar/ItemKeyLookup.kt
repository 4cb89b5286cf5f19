package com.oblevia.myapplication.feature.calendar

/** Maps a list index to the key of the item at that index. */
class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * index must be within items. The key function has to return a non-null value.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
