package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.EventTypeEntity

import java.util.Comparator

private class FavoriteFirstComparator<T>(
    private val favorites: List<String>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aNotFav = a as EventTypeEntity
        val bNotFav = b as EventTypeEntity
        // false sorts before true, so favorites come first; ties return 0 and keep order under a
        // stable sort.
        return compareValues(!favorites.contains(aNotFav.id), !favorites.contains(bNotFav.id))
    }
}
