/*
 * Orders event types so that favourite ids come before all other types.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.EventTypeEntity

import java.util.Comparator

private class FavoriteFirstComparator<T>(
    private val favorites: List<String>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aType = a as EventTypeEntity
        val bType = b as EventTypeEntity
        // A favourite gives false, which sorts before true. Two favourites, or two non-favourites,
        // compare as 0.
        return compareValues(!favorites.contains(aType.id), !favorites.contains(bType.id))
    }
}
