/*
 * Runs as a suspend callback that performs the workspace delete, then the selection update, then
 * reloadFiles, in that order. Because the delete comes first, the reload runs after it, and
 * reloadFiles is handed the files, refs and notes states.
 */
package com.oblevia.myapplication.feature.files

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.storage.Workspace
import kotlinx.coroutines.CoroutineScope

// 删除单个文档：目录已选时删除该文件，把它移出已选集，再重载文件列表。
class DeleteDocAndReload(
    private val tree: Uri?,
    private val doc: Workspace.Doc,
    private val context: Context,
    private val selected: MutableState<Set<String>>,
    private val database: CalendarDatabase,
    private val files: MutableState<List<Workspace.Doc>>,
    private val refs: MutableState<Map<String, FileRefEntity>>,
    private val notes: MutableState<Map<String, String>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no tree, nothing is deleted, but the id is still dropped from selected and the list
        // is still reloaded.
        if (tree != null) Workspace.delete(context, tree, doc.documentId)
        selected.value = selected.value - doc.documentId
        reloadFiles(tree, database, context, files, refs, notes)
    }
}
