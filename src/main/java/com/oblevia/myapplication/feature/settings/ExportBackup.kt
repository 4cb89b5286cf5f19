/*
 * Exports a backup through the BackupManager to the chosen Uri and sets a success or failure
 * message for the user.
 */
package com.oblevia.myapplication.feature.settings

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.backup.BackupManager

private suspend fun exportBackup(
    manager: BackupManager,
    uri: Uri,
    message: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        manager.export(uri)
        message.value = "备份已导出"
    } catch (e: Exception) {
        message.value = "导出失败：${e.message ?: "未知错误"}"
    } finally {
        // Runs after both success and failure, so the busy flag is always released.
        busy.value = false
    }
}
