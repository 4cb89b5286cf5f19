/*
 * Prepares the detail view for one document. Private helpers wrap the reads and writes of the
 * detail, notes, noteText and detailError states. invoke sets the detail first, then seeds the
 * editor text from the notes map, then clears any old error.
 */
package com.oblevia.myapplication.feature.files

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.storage.Workspace

// 打开文件详情：显示该文件、按已有备注预填输入框（无则空串）、清除错误提示。
private fun writeDetail(state: MutableState<Workspace.Doc?>, value: Workspace.Doc?) {
    state.value = value
}

private fun readNotes(state: MutableState<Map<String, String>>): Map<String, String> = state.value

private fun writeNoteText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun writeDetailError(state: MutableState<String?>, value: String?) {
    state.value = value
}

class OpenDocDetail(
    private val doc: Workspace.Doc,
    private val detail: MutableState<Workspace.Doc?>,
    private val notes: MutableState<Map<String, String>>,
    private val noteText: MutableState<String>,
    private val detailError: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        writeDetail(detail, doc)
        val key = noteKeyOf(doc)
        val currentNotes = readNotes(notes)
        // A document with no stored note gets an empty field, so text from a document opened
        // earlier never carries over.
        writeNoteText(noteText, currentNotes[key] ?: "")
        writeDetailError(detailError, null)
    }
}
