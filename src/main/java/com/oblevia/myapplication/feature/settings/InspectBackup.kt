/*
 * Runs a backup inspection and writes the outcome into Compose state the caller owns: either the
 * validated backup or an error message, and then clears the busy flag.
 */
package com.oblevia.myapplication.feature.settings

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.oblevia.myapplication.core.backup.BackupManager
import com.oblevia.myapplication.core.backup.ValidatedBackup

internal suspend fun inspectBackup(manager: BackupManager, uri: Uri, backup: MutableState<ValidatedBackup?>, message: MutableState<String?>, busy: MutableState<Boolean>) {
    try {
        backup.value = manager.inspect(uri)
        message.value = null
    } catch (e: Exception) {
        // On failure, the previous backup value stays as it was. A fallback text is used when the
        // exception has no message.
        message.value = "备份校验失败：${e.message ?: "未知错误"}"
    } finally {
        busy.value = false
    }
}
