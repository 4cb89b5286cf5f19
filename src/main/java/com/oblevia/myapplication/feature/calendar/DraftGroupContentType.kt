/*
 * Gives the content type for a list index by running contentType on that item.
 */
package com.oblevia.myapplication.feature.calendar

private class DraftGroupContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
