/*
 * Reattaches files from the chosen workspace folder to the database, reporting how many were
 * restored and closing the storage view on success.
 */
package com.oblevia.myapplication.feature.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.core.storage.repairWorkspace

private suspend fun scanWorkspace(
    context: Context,
    db: CalendarDatabase,
    message: MutableState<String?>,
    showStorage: MutableState<Boolean>,
    busy: MutableState<Boolean>
) {
    try {
        // With no folder chosen, the early return skips the scan, but the finally block still
        // clears busy.
        if (Workspace.tree(context) == null) {
            message.value = "请先选择文件夹"
            return
        }
        val count = repairWorkspace(context, db)
        message.value = "已挂回 $count 个文件"
        // The storage view closes only after a successful scan and stays open on error.
        showStorage.value = false
    } catch (e: Exception) {
        message.value = "扫描失败：${e.message ?: "未知错误"}"
    } finally {
        busy.value = false
    }
}
