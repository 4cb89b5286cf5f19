/*
 * Collapses this draft if it is the expanded one, otherwise expands it, which collapses any other.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState

internal class ToggleExpandedAction(
    private val draft: Draft,
    private val expanded: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        expanded.value = if (expanded.value == draft.typeId) null else draft.typeId
    }
}
