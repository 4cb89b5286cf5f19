/*
 * A key or content-type function that returns null for every item.
 */
package com.oblevia.myapplication.feature.calendar

private object DraftNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
