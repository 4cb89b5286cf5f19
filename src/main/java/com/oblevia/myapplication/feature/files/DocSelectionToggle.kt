/*
 * Each toggle reads the current selected set through a small helper, then writes back a new set
 * instead of changing the old one.
 */
package com.oblevia.myapplication.feature.files

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.storage.Workspace

// 多选切换回调：按勾选状态把本文件的 documentId 加入或移出已选集。
private fun readSelected(state: MutableState<Set<String>>): Set<String> = state.value

private fun writeSelected(state: MutableState<Set<String>>, value: Set<String>) {
    state.value = value
}

class DocSelectionToggle(
    private val doc: Workspace.Doc,
    private val selected: MutableState<Set<String>>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val current = readSelected(selected)
        writeSelected(
            selected,
            if (checked) current + doc.documentId else current - doc.documentId
        )
    }
}
