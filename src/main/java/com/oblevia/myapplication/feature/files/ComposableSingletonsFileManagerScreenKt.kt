/*
 * Holds fixed Compose content for the file manager screen: button labels, dialog titles and body
 * texts, and a back-arrow icon. Each is a val on an object, so every access returns the same
 * lambda instance.
 */
package com.oblevia.myapplication.feature.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon

// Shared composable lambdas used by the file manager screen's buttons and dialogs.
internal object ComposableSingletonsFileManagerScreenKt {
	/**
	 * The RowScope receiver fits the Material3 button content slot.
	 */
	val viewFileLabel: @Composable RowScope.() -> Unit = {
		Text(text = "查看文件")
	}

	/**
	 * deleteLabel, deleteLabel2 and deleteLabel3 show identical text but are separate instances,
	 * so rewording one leaves the others unchanged.
	 */
	val deleteLabel: @Composable RowScope.() -> Unit = {
		Text(text = "删除")
	}

	/**
	 * These lambdas have no RowScope receiver, so they fit plain slots such as a dialog title or
	 * text, not button content.
	 */
	val noteTitle: @Composable () -> Unit = {
		Text(text = "备注")
	}

	val cancelLabel: @Composable RowScope.() -> Unit = {
		Text(text = "取消")
	}

	val deleteScopeText: @Composable () -> Unit = {
		Text(text = "只从存储目录里删除文件本体，不影响事件、发票记录和绑定关系。")
	}

	/**
	 * This text repeats the one in deleteScopeText and adds that the file cannot be opened after
	 * deletion.
	 */
	val deleteWarningText: @Composable () -> Unit = {
		Text(text = "只删除文件本体，不影响事件、发票记录和绑定关系；删除后无法再打开。")
	}

	val closeLabel: @Composable RowScope.() -> Unit = {
		Text(text = "关闭")
	}

	val clearLabel: @Composable RowScope.() -> Unit = {
		Text(text = "清除")
	}

	val saveNoteLabel: @Composable RowScope.() -> Unit = {
		Text(text = "保存备注")
	}

	val deleteFileTitle: @Composable () -> Unit = {
		Text(text = "删除这个文件？")
	}

	val deleteLabel2: @Composable RowScope.() -> Unit = {
		Text(text = "删除")
	}

	val deleteFileLabel: @Composable RowScope.() -> Unit = {
		Text(text = "删除文件")
	}

	/**
	 * The tint is read from MaterialTheme when the icon composes, so it follows the active color
	 * scheme. The 18.dp modifier sets the layout size, while the separate 2.dp value is passed
	 * through to DoodleIcon.
	 */
	val backIcon: @Composable () -> Unit = {
		DoodleIcon(
			kind = Doodle.ArrowLeft,
			modifier = Modifier.size(18.dp),
			tint = MaterialTheme.colorScheme.onSurface,
			size = 2.dp,
		)
	}

	val deleteLabel3: @Composable RowScope.() -> Unit = {
		Text(text = "删除")
	}

	/**
	 * This repeats cancelLabel's text as a separate instance.
	 */
	val cancelLabel2: @Composable RowScope.() -> Unit = {
		Text(text = "取消")
	}
}
