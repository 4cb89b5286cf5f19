/*
 * Sorts TypeItemEntity values by ascending position. Any other element type throws
 * ClassCastException.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.TypeItemEntity

import java.util.Comparator

private class TypeItemPositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as TypeItemEntity).position, (b as TypeItemEntity).position)
}
