/*
 * Edit handler bound to one draft that forwards each itemId and value, with the draft's typeId, to
 * setDraftValue and the JSON state.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState

internal class SetDraftValueAction(
    private val draft: Draft,
    private val drafts: List<Draft>,
    private val draftsJson: MutableState<String>
) : (String, String) -> Unit {
    override fun invoke(itemId: String, value: String) {
        drafts.setDraftValue(draftsJson, draft.typeId, itemId, value)
    }
}
