/*
 * Pointer handler that sets the shared color state to its own item value whenever the element it
 * is attached to is tapped, so that tapping selects that color.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ColorTapHandler(
    private val item: Long,
    private val color: MutableLongState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { color.longValue = item })
    }
}
