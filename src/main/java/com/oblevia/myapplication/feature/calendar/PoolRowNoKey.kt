/*
 * Returns null for every input, whatever is passed in.
 */
package com.oblevia.myapplication.feature.calendar

object PoolRowNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
