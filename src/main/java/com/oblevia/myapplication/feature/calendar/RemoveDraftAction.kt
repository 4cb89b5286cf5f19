/*
 * Delete handler for one draft that passes its typeId to removeDraft along with the JSON and
 * expansion states that call receives.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState

internal class RemoveDraftAction(
    private val draft: Draft,
    private val drafts: MutableList<Draft>,
    private val draftsJson: MutableState<String>,
    private val expanded: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        drafts.removeDraft(draftsJson, expanded, draft.typeId)
    }
}
