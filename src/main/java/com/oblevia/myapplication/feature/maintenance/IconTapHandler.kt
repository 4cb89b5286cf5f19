/*
 * Pointer handler that sets the shared icon state to its own item string when its element is
 * tapped, so that tapping selects that icon.
 */
package com.oblevia.myapplication.feature.maintenance

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class IconTapHandler(
    private val item: String,
    private val icon: MutableState<String>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { icon.value = item })
    }
}
