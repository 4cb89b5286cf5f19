/*
 * Click handler that opens one draft's card: it sets the shared pool height and makes this draft's
 * typeId the single expanded value.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal class ExpandDraftAction(
    private val draft: Draft,
    private val poolHeight: MutableFloatState,
    private val expanded: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        poolHeight.floatValue = 88f
        // 展开要填的那张，同时收起其他的
        expanded.value = draft.typeId
    }
}
