/*
 * Shows the installed version and runs a check, download and install flow for updates, with all
 * its state held in UpdateSection's remembered Compose values. The check button calls
 * UpdateChecker off the main thread. A non-null result is stored in latest, which opens the
 * dialog, while a null result or an error becomes a message line. Confirming the dialog downloads
 * through UpdateDownloader, streaming percentages into progress for DownloadBar. It then either
 * opens unknown-sources settings or passes the file to UpdateInstaller.
 */
package com.oblevia.myapplication.feature.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.core.update.UpdateChecker
import com.oblevia.myapplication.core.update.UpdateDownloader
import com.oblevia.myapplication.core.update.UpdateInfo
import com.oblevia.myapplication.core.update.UpdateInstaller
import com.oblevia.myapplication.ui.sketch.AlertDialog
import com.oblevia.myapplication.ui.sketch.TextButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * "版本与更新" 区块：显示当前版本、检查更新，发现新版本时提示“更新 / 稍后”。
 */
@Composable
fun UpdateSection(modifier: Modifier = Modifier) {
    val context: Context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Computed once while the section stays composed. A thrown lookup, a null versionName or a
    // blank one all fall back to "1.0", so the checker always receives some version string.
    val currentVersion = remember {
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty().ifBlank { "1.0" }
    }

    // These values survive recomposition only while this section is in the composition. checking
    // and downloading gate the buttons, and latest alone decides whether the dialog is shown.
    var checking by remember { mutableStateOf(false) }
    var downloading by remember { mutableStateOf(false) }
    var progress by remember { mutableIntStateOf(0) }
    var latest by remember { mutableStateOf<UpdateInfo?>(null) }
    var message by remember { mutableStateOf<String?>(null) }

    Column(modifier = modifier) {
        Text(
            text = "版本与更新",
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = "当前版本 $currentVersion",
            style = MaterialTheme.typography.bodyMedium,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(
                onClick = {
                    checking = true
                    message = null
                    scope.launch {
                        // runCatching runs inside the IO block, so network or parse exceptions
                        // come back as a Result instead of cancelling the coroutine. The state
                        // writes below happen after withContext returns to the scope's context.
                        val result: Result<UpdateInfo?> = withContext(Dispatchers.IO) {
                            runCatching { UpdateChecker.check(currentVersion) }
                        }
                        // This is cleared before the result is inspected, so the button re-enables
                        // on success and on failure alike.
                        checking = false
                        result
                            .onSuccess { info ->
                                if (info != null) {
                                    latest = info
                                } else {
                                    // A null info is read as meaning no newer version, so only a
                                    // message is shown and no dialog opens.
                                    message = "已是最新版本（$currentVersion）"
                                }
                            }
                            .onFailure { error ->
                                message = "检查失败：${error.message ?: "网络不可用"}"
                            }
                    }
                },
                enabled = !checking && !downloading,
            ) {
                Text(if (checking) "检查中…" else "检查更新")
            }
        }

        // The message stays visible until the next check clears it. Download and install outcomes
        // also write here, so it can outlive the dialog.
        message?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // While downloading, dismissal by back press or an outside tap is ignored. Both buttons
        // are also disabled then, so the dialog cannot close until the download ends.
        latest?.let { info ->
            AlertDialog(
                onDismissRequest = { if (!downloading) latest = null },
                title = { Text("发现新版本 ${info.versionName}") },
                text = {
                    Column {
                        Text(text = "更新内容")
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = info.notes.ifBlank { "本次发布未填写更新说明。" },
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        if (downloading) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = "正在下载… $progress%",
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                            DownloadBar(progress)
                        }
                    }
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            downloading = true
                            progress = 0
                            scope.launch {
                                // The percent callback writes progress during the download, which
                                // recomposes both the button label and DownloadBar. progress is
                                // reset to 0 first, so a repeated download starts from an empty
                                // bar.
                                val result: Result<java.io.File> = withContext(Dispatchers.IO) {
                                    runCatching {
                                        UpdateDownloader.download(context, info) { percent -> progress = percent }
                                    }
                                }
                                // This flag is reset on both outcomes so the dialog's buttons work
                                // again after a failed download.
                                downloading = false
                                result
                                    .onSuccess { file ->
                                        latest = null
                                        // latest has just been cleared, so the dialog closes.
                                        // Without install permission the downloaded file is not
                                        // installed here. The user is sent to settings and has to
                                        // check and update again afterwards.
                                        if (!UpdateInstaller.canInstall(context)) {
                                            message = "请先允许本应用安装未知来源的应用"
                                            UpdateInstaller.openUnknownSourcesSettings(context)
                                        } else {
                                            // Failures to launch the installer are caught and
                                            // shown as a message rather than crashing the
                                            // coroutine.
                                            runCatching { UpdateInstaller.install(context, file) }
                                                .onFailure { e ->
                                                    message = "无法启动安装器：${e.message ?: "未知错误"}"
                                                }
                                        }
                                    }
                                    .onFailure { error ->
                                        message = "下载失败：${error.message ?: "未知错误"}"
                                    }
                            }
                        },
                        enabled = !downloading,
                    ) {
                        Text(if (downloading) "下载中 $progress%" else "更新")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { latest = null }, enabled = !downloading) {
                        Text("稍后")
                    }
                },
            )
        }
    }
}

/** 简单的进度条。 */
@Composable
private fun DownloadBar(percent: Int) {
    // The track fills the full width at 10dp high. The 1dp padding leaves a thin track edge around
    // the fill.
    val track = MaterialTheme.colorScheme.surfaceVariant
    val fill = MaterialTheme.colorScheme.primary
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(10.dp)
            .background(track, shape)
            .padding(1.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(fill.copy(alpha = 0f), shape),
        )
        // fillMaxWidth(fraction) fixes the width first, and the later fillMaxSize then only fills
        // the height. The percentage is clamped, so 45 fills 0.45 of the inner width, -5 shows
        // nothing and 130 fills it completely.
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = percent.coerceIn(0, 100) / 100f)
                .fillMaxSize()
                .background(fill, shape),
        )
    }
}
