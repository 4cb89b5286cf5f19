/*
 * Maps a list index to contentType applied to that index's item.
 */
package com.oblevia.myapplication.feature.calendar

private class AddEventsContentTypedItem(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(index: Int): Any? = contentType(items[index]) }
