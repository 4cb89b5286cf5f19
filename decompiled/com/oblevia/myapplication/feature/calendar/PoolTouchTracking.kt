package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.x
import androidx.compose.ui.input.pointer.a
import androidx.compose.ui.input.pointer.c

/**
 * Marks [touching] from the first press of a gesture until no pointer is pressed any more.
 */
internal suspend fun a.trackPoolTouch(
    touching: x<Boolean>,
) {
    // Events are observed on the Initial pass and are not consumed.
    androidx.compose.foundation.gestures.i.a(this, false, c.Initial)
    // This is set once the first down arrives, which is observed without consuming it.
    setPoolTouching(touching, true)
    // Keep reading until no pointer is pressed, so a multi-finger gesture stays touching until the
    // last finger lifts.
    do {
        val event = K(c.Initial)
    } while (event.a().any { it.d() })
    setPoolTouching(touching, false)
}
