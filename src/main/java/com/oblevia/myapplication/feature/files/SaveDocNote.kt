/*
 * Writes the edited text for one file reference through two DAO updates, both keyed by entity.id.
 * The detail is closed and the list reloaded only after both updates return.
 */
package com.oblevia.myapplication.feature.files

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.storage.Workspace
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

// 保存文件详情的备注：按文件引用 id 更新发票备注与关联备注，关闭详情并重载文件列表；
// 出错时只显示错误提示。
class SaveDocNote(
    private val database: CalendarDatabase,
    private val entity: FileRefEntity,
    private val noteText: MutableState<String>,
    private val detail: MutableState<Workspace.Doc?>,
    private val tree: Uri?,
    private val context: Context,
    private val files: MutableState<List<Workspace.Doc>>,
    private val refs: MutableState<Map<String, FileRefEntity>>,
    private val notes: MutableState<Map<String, String>>,
    private val detailError: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val dao = database.events()
            val target = entity.id
            // Trimming turns input such as "  paid  " into "paid", and whitespace-only input into
            // an empty note.
            val text = noteText.value.trim()
            dao.updateInvoiceNoteByFile(target, text)
            dao.updateLinkNoteByFile(target, text)
            detail.value = null
            reloadFiles(tree, database, context, files, refs, notes)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The detail stays open and noteText keeps its value, so saving can be retried; the
            // first update may already be written.
            detailError.value = "保存失败，请重试"
        }
    }
}
