package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.TypeItemEntity

// Orders type items by their position.
class DraftComparator<T> : Comparator<T> {
    /**
     * Both elements must be TypeItemEntity, or the cast throws. Equal positions compare as 0.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as TypeItemEntity).position, (b as TypeItemEntity).position)
}
