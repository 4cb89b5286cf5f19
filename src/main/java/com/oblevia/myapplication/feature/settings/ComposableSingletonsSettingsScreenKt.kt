/*
 * Holds fixed Chinese labels and help text for settings, backup and restore as composable lambdas.
 * Each is stored once in a singleton object, so every caller reuses the same lambda instance.
 * Lambdas with a RowScope receiver fit button-style content slots, while receiver-less ones fit
 * plain slots. None reads state, so each always renders the same output.
 */
package com.oblevia.myapplication.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSettingsScreenKt {
  /**
   * Label reading "choose / create folder"; its RowScope receiver means it can only run inside a
   * Row-based slot.
   */
  internal val chooseFolderLabel: @Composable RowScope.() -> Unit = {
      Text(text = "选择 / 新建文件夹", modifier = Modifier)
  }

  internal val scanRepairLabel: @Composable RowScope.() -> Unit = {
      Text(text = "扫描修复", modifier = Modifier)
  }

  internal val storageTitle: @Composable () -> Unit = {
      Text(text = "存储空间", modifier = Modifier)
  }

  /**
   * Folder-choice explanation: a bodyLarge lead sentence, then three bodySmall bullet lines,
   * stacked top-down and start-aligned.
   */
  internal val folderChoiceText: @Composable () -> Unit = {
      Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(text = "选择一个文件夹（建议 Documents），应用会在里面自动创建「小豆手账」并存放原件。", modifier = Modifier, style = MaterialTheme.typography.bodyLarge)
          // An eight-dp gap separates the lead sentence from the bullet notes.
          Spacer(modifier = Modifier.height(8.dp))
          Text(text = "· 应用会把原件复制进该文件夹，之后不再依赖系统授权", modifier = Modifier, style = MaterialTheme.typography.bodySmall)
          Text(text = "· 卸载应用不会删除它，重装后重新选择同一文件夹即可恢复", modifier = Modifier, style = MaterialTheme.typography.bodySmall)
          Text(text = "· 请勿移动或删除这个文件夹", modifier = Modifier, style = MaterialTheme.typography.bodySmall)
      }
  }

  internal val fileManagerLabel: @Composable RowScope.() -> Unit = {
      Text(text = "文件管理", modifier = Modifier)
  }

  internal val exportBackupLabel: @Composable RowScope.() -> Unit = {
      Text(text = "导出备份", modifier = Modifier)
  }

  internal val restoreFromBackupLabel: @Composable RowScope.() -> Unit = {
      Text(text = "从备份恢复", modifier = Modifier)
  }

  /**
   * Backup disclaimer: attachments are only referenced, not included, so they may not open on
   * another device.
   */
  internal val backupDisclaimerText: @Composable () -> Unit = {
      Text(text = "备份包含事件、发票和文件引用，但不包含实际 PDF/照片；恢复到另一台设备后附件可能无法打开，需要重新关联。备份可能包含个人敏感信息，请自行保管。", modifier = Modifier)
  }

  internal val exportCancelLabel: @Composable RowScope.() -> Unit = {
      Text(text = "取消", modifier = Modifier)
  }

  internal val exportBackupTitle: @Composable () -> Unit = {
      Text(text = "导出备份", modifier = Modifier)
  }

  internal val chooseSaveLocationLabel: @Composable RowScope.() -> Unit = {
      Text(text = "选择保存位置", modifier = Modifier)
  }

  internal val restoreBackupTitle: @Composable () -> Unit = {
      Text(text = "恢复备份？", modifier = Modifier)
  }

  /**
   * Same "cancel" text as the earlier label, but a separate instance.
   */
  internal val restoreCancelLabel: @Composable RowScope.() -> Unit = {
      Text(text = "取消", modifier = Modifier)
  }

  internal val confirmRestoreLabel: @Composable RowScope.() -> Unit = {
      Text(text = "确认恢复", modifier = Modifier)
  }
}
