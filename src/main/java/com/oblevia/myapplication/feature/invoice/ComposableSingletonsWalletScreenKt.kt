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
   * None of these lambdas captures a variable, so one shared instance can serve every use. A
   * caller that passes the same reference each time lets recomposition skip the slot that receives
   * it.
   */
  internal val `lambda$-261049473`: @Composable () -> Unit = @Composable {
    // The theme colour is read when the lambda runs, not when it is created, so the cached value
    // still follows a theme change.
    DoodleIcon(kind = Doodle.ArrowLeft, modifier = Modifier.size(18.dp), color =
        MaterialTheme.colorScheme.onSurface,
        strokeWidth = 2.0.dp)
  }

  /**
   * The RowScope receiver fits slots whose content is laid out in a Row, such as button content.
   * The plain () -> Unit values go to slots without a receiver.
   */
  internal val `lambda$1296618779`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "关闭")
  }

  internal val `lambda$-1295414187`: @Composable () -> Unit = @Composable {
    Text(text = "文件名或备注")
  }

  internal val `lambda$-133158885`: @Composable () -> Unit = @Composable {
    Text(text = "选择未绑定发票")
  }

  internal val `lambda$157270931`: @Composable () -> Unit = @Composable {
    Text(text = "这张票据")
  }

  internal val `lambda$-171720996`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "保存")
  }

  internal val `lambda$-258403786`: @Composable () -> Unit = @Composable {
    Text(text = "搜索")
  }

  internal val `lambda$316326110`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val `lambda$427757877`: @Composable () -> Unit = @Composable {
    Text(text = "只删除票据记录，原始文件仍在设备上。")
  }

  internal val `lambda$-476922373`: @Composable () -> Unit = @Composable {
    DoodleIcon(kind = Doodle.ArrowLeft, modifier = Modifier.size(18.dp), color =
        MaterialTheme.colorScheme.onSurface,
        strokeWidth = 2.0.dp)
  }

  internal val `lambda$645318037`: @Composable () -> Unit = @Composable {
    Text(text = "确认绑定？")
  }

  internal val `lambda$804373216`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "删除")
  }

  internal val `lambda$-809541214`: @Composable () -> Unit = @Composable {
    Text(text = "备注")
  }

  internal val `lambda$812003045`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val `lambda$-1094888422`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val `lambda$-118794210`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val `lambda$-1258142058`: @Composable () -> Unit = @Composable {
    Text(text = "删除这张票据？")
  }

  internal val `lambda$-1587133985`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "确认")
  }

  internal val `lambda$1784665885`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "取消")
  }

  internal val `lambda$-1885436962`: @Composable () -> Unit = @Composable {
    Text(text = "备注")
  }

  /**
   * Like the colours above, sketch.inkSoft is read on each composition, so cached icons stay in
   * step with the current sketch theme.
   */
  internal val `lambda$1962542708`: @Composable () -> Unit = @Composable {
    DoodleIcon(kind = Doodle.Book, modifier = Modifier.size(18.dp), color =
        sketch.inkSoft, strokeWidth = 1.8.dp)
  }

  internal val `lambda$-2075181091`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "保存")
  }

  internal val `lambda$-1746189164`: @Composable () -> Unit = @Composable {
    Text(text = "选择具体事件")
  }

  internal val `lambda$-1745989771`: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "从票夹选择")
  }
}
