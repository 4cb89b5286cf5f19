/*
 * Function that ignores its argument and always returns null.
 */
package com.oblevia.myapplication.feature.calendar

private object AddEventsNullKey : (Any?) -> Any? { override fun invoke(value: Any?): Any? = null }
