/*
 * Restores an already validated backup through the BackupManager, reports the result as a message
 * and then clears the pending backup and the busy flag.
 */
package com.oblevia.myapplication.feature.settings

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.backup.BackupManager
import com.oblevia.myapplication.core.backup.ValidatedBackup

private suspend fun restoreBackup(
    manager: BackupManager,
    validated: ValidatedBackup,
    backup: MutableState<ValidatedBackup?>,
    message: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        manager.restore(validated)
        // The pending backup is cleared on both paths, so a finished or failed restore never
        // leaves it selected.
        backup.value = null
        message.value = "恢复完成，文件引用需要重新验证"
    } catch (e: Exception) {
        message.value = "恢复失败，原数据未更改：${e.message ?: "未知错误"}"
        backup.value = null
    } finally {
        // Runs whatever the outcome, so busy never stays set.
        busy.value = false
    }
}
