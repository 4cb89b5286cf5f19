/*
 * Batch version of the single-document delete: each id in target goes to Workspace.delete in turn,
 * and then one reloadFiles call follows. This class holds no selection state, so the selected set
 * is not changed here.
 */
package com.oblevia.myapplication.feature.files

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.storage.Workspace
import kotlinx.coroutines.CoroutineScope

// 删除选中文档：目录已选时逐个删除 target 中的文件，再重载文件列表。
class DeleteSelectedAndReload(
    private val tree: Uri?,
    private val target: Set<String>,
    private val context: Context,
    private val database: CalendarDatabase,
    private val files: MutableState<List<Workspace.Doc>>,
    private val refs: MutableState<Map<String, FileRefEntity>>,
    private val notes: MutableState<Map<String, String>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty target or a null tree skips every delete but still reloads.
        if (tree != null) target.forEach { Workspace.delete(context, tree, it) }
        reloadFiles(tree, database, context, files, refs, notes)
    }
}
