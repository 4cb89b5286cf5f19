package com.oblevia.myapplication.feature.calendar

import kotlin.jvm.functions.Function1

/** Key function for list items that have no key. */
object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * Every item gets a null key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
