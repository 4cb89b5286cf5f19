/*
 * Holds fixed UI content (arrow and book doodle icons, plus Chinese text for titles, placeholders
 * and button labels) as composable lambda values in a singleton object. Each lambda is created
 * once, and the same instance is handed to a slot on every recomposition. No field takes
 * parameters or shares state beyond the theme, so the fields can be used in any order.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblevia.myapplication.ui.sketch.Doodle
import com.oblevia.myapplication.ui.sketch.DoodleIcon
import com.oblevia.myapplication.ui.theme.sketch

/** Cached composable lambdas for WalletScreen.kt. */
object ComposableSingletonsWalletScreenKt {
  /**
   * Draws the left-arrow doodle at 18 dp in the theme's onSurface color, so it changes with the
   * active color scheme.
   */
  internal val backIcon: @Composable () -> Unit = @Composable {
    DoodleIcon(kind = Doodle.ArrowLeft, modifier = Modifier.size(18.dp), color =
        MaterialTheme.colorScheme.onSurface,
        strokeWidth = 2.0.dp)
  }

  /**
   * The RowScope receiver matches the form that Material3 button content slots take, while the
   * plain () -> Unit fields fit title, text, placeholder and label slots.
   */
  internal val closeLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "关闭")
  }

  internal val searchPlaceholder: @Composable () -> Unit = @Composable {
    Text(text = "文件名或备注")
  }

  internal val chooseUnboundTitle: @Composable () -> Unit = @Composable {
    Text(text = "选择未绑定发票")
  }

  internal val thisTicketText: @Composable () -> Unit = @Composable {
    Text(text = "这张票据")
  }

  internal val saveLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "保存")
  }

  internal val searchLabel: @Composable () -> Unit = @Composable {
    Text(text = "搜索")
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val deleteRecordOnlyText: @Composable () -> Unit = @Composable {
    Text(text = "只删除票据记录，原始文件仍在设备上。")
  }

  /**
   * Draws the same as backIcon but is a separate instance; likewise noteLabel2, saveLabel2 and
   * cancelLabel2 through cancelLabel5 repeat earlier text.
   */
  internal val backIcon2: @Composable () -> Unit = @Composable {
    DoodleIcon(kind = Doodle.ArrowLeft, modifier = Modifier.size(18.dp), color =
        MaterialTheme.colorScheme.onSurface,
        strokeWidth = 2.0.dp)
  }

  internal val confirmBindTitle: @Composable () -> Unit = @Composable {
    Text(text = "确认绑定？")
  }

  internal val deleteLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "删除")
  }

  internal val noteLabel: @Composable () -> Unit = @Composable {
    Text(text = "备注")
  }

  internal val cancelLabel2: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val cancelLabel3: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val cancelLabel4: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val deleteTicketTitle: @Composable () -> Unit = @Composable {
    Text(text = "删除这张票据？")
  }

  internal val confirmLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "确认")
  }

  internal val cancelLabel5: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val noteLabel2: @Composable () -> Unit = @Composable {
    Text(text = "备注")
  }

  /**
   * Uses sketch.inkSoft and a 1.8 dp stroke, a thinner line than the 2 dp arrow icons drawn in
   * onSurface.
   */
  internal val bookIcon: @Composable () -> Unit = @Composable {
    DoodleIcon(kind = Doodle.Book, modifier = Modifier.size(18.dp), color =
        sketch.inkSoft, strokeWidth = 1.8.dp)
  }

  internal val saveLabel2: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "保存")
  }

  internal val chooseEventTitle: @Composable () -> Unit = @Composable {
    Text(text = "选择具体事件")
  }

  /**
   * Button-row text meaning "choose from the wallet".
   */
  internal val chooseFromWalletLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "从票夹选择")
  }
}
