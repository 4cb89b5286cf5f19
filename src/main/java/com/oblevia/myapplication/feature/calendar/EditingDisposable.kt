/*
 * Compose effect result that reports editing as finished by calling onEditingChanged(false) when
 * disposed.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.DisposableEffectResult

class EditingDisposable(
    private val onEditingChanged: (Boolean) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onEditingChanged(false)
    }
}
