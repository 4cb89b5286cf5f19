/*
 * Builds the settings screen: theme and scroll-pool speed are read from the observed settings rows
 * and written back with saveSetting, while backup and storage actions go through activity-result
 * launchers. Each long action runs in the remembered coroutine scope and sets busy while it runs,
 * then leaves its outcome or the exception text in message. Import takes two steps: validateBackup
 * yields a pendingRestore for a confirm dialog, and restoreBackup runs only from that dialog.
 * Export likewise opens a warning dialog before the file picker, and while showFiles is set the
 * file manager takes the place of the whole screen.
 */
package com.oblevia.myapplication.feature.settings

import android.content.Context
import android.provider.DocumentsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.core.backup.BackupManager
import com.oblevia.myapplication.core.backup.ValidatedBackup
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.core.storage.repairWorkspace
import com.oblevia.myapplication.feature.files.FileManagerScreen
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.Button
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.AppTheme
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(db: CalendarDatabase) {
    val context: Context = LocalContext.current
    // The manager is rebuilt only when db changes, so it keeps the context of the composition in
    // which it was first created for that db.
    val manager = remember(db) { BackupManager(context, db) }
    // Starting from an empty list, the screen first renders defaults until the first emission:
    // AppTheme.of(null) for the theme and 3 for the speed.
    val settings by db.events().observeSettings().collectAsState(initial = emptyList())
    val scope = rememberCoroutineScope()
    // busy disables the backup buttons and the restore dialog's buttons, and message keeps the
    // last result until the next action replaces it.
    var busy by remember { mutableStateOf(false) }; var message by remember { mutableStateOf<String?>(null) }
    var warnExport by remember { mutableStateOf(false) }; var pendingRestore by remember { mutableStateOf<ValidatedBackup?>(null) }
    var showStorage by remember { mutableStateOf(false) }
    var showFiles by remember { mutableStateOf(false) }
    // Remembered without a key, so the name changes only when the bind or app-storage paths below
    // assign it again.
    var workspaceName by remember { mutableStateOf(Workspace.name(context)) }
    // A null uri means the picker was cancelled, so the storage dialog stays open. A bind attaches
    // the references to their copies in the folder again, as the start-up prompt's bind does.
    val pickStorage = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) { Workspace.bind(context, uri); workspaceName = Workspace.name(context); message = "存储空间已绑定"; showStorage = false; scope.launch { repairWorkspace(context, db) } }
    }
    // Cancelling the create-document picker gives a null uri, and then no export starts and busy
    // stays false.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        if (uri != null) {
            busy = true
            scope.launch {
                // On failure the text becomes the exception's message, which can be null, and then
                // no message line is shown.
                message = runCatching { manager.exportBackup(uri) }.fold({ "备份已导出" }, { it.message })
                busy = false
            }
        }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            busy = true
            scope.launch {
                // The validated backup is only held here; nothing is overwritten until the restore
                // dialog's confirm button calls restoreBackup.
                runCatching { manager.validateBackup(uri) }
                    .onSuccess { pendingRestore = it }
                    .onFailure { message = it.message }
                busy = false
            }
        }
    }
    // The early return skips the rest of the screen and its dialogs, so they come back with their
    // remembered state once onDismiss clears showFiles.
    if (showFiles) {
        FileManagerScreen(onDismiss = { showFiles = false }, modifier = Modifier.fillMaxSize())
        return
    }
    if (showStorage) {
        AlertDialog(
            { showStorage = false },
            {
                TextButton({
                    // The uri is the picker's starting location, the Documents folder on primary
                    // external storage; the user may still choose any folder.
                    pickStorage.launch(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Documents"))
                }) { Text("选择文件夹") }
            },
            dismissButton = {
                TextButton({
                    busy = true
                    scope.launch {
                        // workspaceName is read again whether the switch succeeded or threw, and
                        // the dialog closes only after the call has finished.
                        message = runCatching { Workspace.useAppStorage(context, db) }.fold({ "已使用应用内存储" }, { it.message })
                        workspaceName = Workspace.name(context)
                        showStorage = false
                        busy = false
                    }
                }) { Text("使用应用内存储") }
            },
            title = { Text("存储空间") },
            text = { Text("选择一个文件夹用于保存文件。") }
        )
    }
    // The theme comes from the row keyed "theme"; the buttons below store option.name, which is
    // the value AppTheme.of receives here.
    val theme = AppTheme.of(settings.firstOrNull { it.key == "theme" }?.value)
    // A missing row or a non-integer value falls back to 3; for example, "7" gives 7 and "abc"
    // gives 3.
    val savedSpeed = settings.firstOrNull { it.key == "pool.speed" }?.value?.toIntOrNull() ?: 3
    // Keyed on savedSpeed, so a new stored value resets the slider, while values in between are
    // only held locally.
    val speed = remember(savedSpeed) { mutableFloatStateOf(savedSpeed.toFloat()) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text("设置", style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(16.dp)); Text("外观", style = MaterialTheme.typography.titleMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            AppTheme.entries.forEach { option ->
                if (option == theme) Button({ scope.launch { db.events().saveSetting(SettingEntity("theme", option.name)) } }) { Text(option.label) }
                else TextButton({ scope.launch { db.events().saveSetting(SettingEntity("theme", option.name)) } }) { Text(option.label) }
            }
        }
        Spacer(Modifier.height(20.dp))
        Text("滚动池速度", style = MaterialTheme.typography.titleMedium)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // valueRange 0..10 with 9 steps gives 11 stops: 0, 1, … 10, so toInt() of any stop is
            // exact.
            Slider(speed.floatValue, { speed.floatValue = it }, Modifier.weight(1f), valueRange = 0f..10f, steps = 9)
            Spacer(Modifier.width(10.dp))
            // Position 0 shows the "off" label; any other stop shows its integer, for example 4.0
            // shows "4".
            Text(if (speed.floatValue < 1f) "关闭" else speed.floatValue.toInt().toString(), style = MaterialTheme.typography.labelLarge)
        }
        // Saves the speed once the slider has been still for a moment
        LaunchedEffect(speed.floatValue) { delay(400); db.events().saveSetting(SettingEntity("pool.speed", speed.floatValue.toInt().toString())) }
        Spacer(Modifier.height(20.dp))
        Text("存储空间", style = MaterialTheme.typography.titleMedium)
        // A null name means no folder is bound, so the warning about system-granted locations is
        // shown instead of the current name.
        Text(if (workspaceName == null) "未绑定：文件只保存在系统授权的位置，卸载后可能失效。" else "当前：$workspaceName", style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Button({ showStorage = true }) { Text(if (workspaceName == null) "配置存储空间" else "更换存储空间") }
            TextButton({ showFiles = true }) { Text("浏览文件") }
        }
        Spacer(Modifier.height(20.dp)); Text("数据与备份", style = MaterialTheme.typography.titleMedium)
        // Export does not open the picker directly; it sets warnExport so the dialog below shows
        // first.
        TextButton({ warnExport = true }, enabled = !busy) { Text("导出备份") }
        // Both the zip type and the generic binary type are passed to the picker, so files
        // labelled with either can be chosen.
        TextButton({ importLauncher.launch(arrayOf("application/zip", "application/octet-stream")) }, enabled = !busy) { Text("导入备份") }
        if (busy) Text("处理中…"); message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        Spacer(Modifier.height(20.dp)); UpdateSection()
        Spacer(Modifier.height(20.dp)); Text("关于与隐私", style = MaterialTheme.typography.titleMedium)
        Text("数据保存在本设备。除「检查更新」会访问 Gitee 获取版本信息外，应用不联网。卸载应用或清除数据可能导致本地数据丢失。备份不包含外部文件原件。")
    }
    // Confirming closes the dialog and suggests a file name stamped with the local date and time
    // in the pattern yyyyMMdd-HHmm.
    if (warnExport) AlertDialog({ warnExport = false }, { TextButton({ warnExport = false; exportLauncher.launch("offline-calendar-backup-${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmm"))}.zip") }) { Text("确定") } }, dismissButton = { TextButton({ warnExport = false }) { Text("取消") } }, title = { Text("导出备份") }, text = { Text("导出的备份不包含外部文件原件。") })
    pendingRestore?.let { backup ->
        AlertDialog({ pendingRestore = null }, {
            TextButton({
                busy = true
                scope.launch {
                    // pendingRestore is cleared only after the restore ends, so the dialog stays
                    // open with its buttons disabled while it runs.
                    message = runCatching { manager.restoreBackup(backup) }.fold({ "备份已恢复" }, { it.message })
                    pendingRestore = null
                    busy = false
                }
            }, enabled = !busy) { Text("恢复") }
        }, dismissButton = { TextButton({ pendingRestore = null }, enabled = !busy) { Text("取消") } }, title = { Text("恢复备份") }, text = { Column { Text("恢复将覆盖本机当前记录，请先导出备份。文件原件不包含在备份中。"); Text("属性 ${backup.counts["attribute_definitions"] ?: 0} · 类型 ${backup.counts["event_types"] ?: 0} · 事件 ${backup.counts["event_records"] ?: 0} · 发票 ${backup.counts["invoices"] ?: 0}") } })
    }
}
