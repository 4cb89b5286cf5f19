/*
 * Keeps the composable lambdas for the attribute fields as singleton vals: a currency prefix,
 * date-picker labels and left and right chevron icons. Each lambda is created once, and every
 * caller shares that same instance.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsAttributeFieldsKt {

    internal val currencyPrefix: @Composable () -> Unit = {
        Text(text = "￥", style = MaterialTheme.typography.bodySmall)
    }

    /**
     * The RowScope receiver lets this lambda fill slots that expect Row-scoped content; the today,
     * cancel and confirm labels work the same way.
     */
    internal val pickDateLabel: @Composable RowScope.() -> Unit = {
        Text(text = "选择日期", style = MaterialTheme.typography.labelLarge)
    }

    /**
     * Both chevrons share size, color and the 2 dp argument, so they must change together.
     */
    internal val chevronLeftIcon: @Composable () -> Unit = {
        DoodleIcon(Doodle.ChevronLeft, Modifier.size(16.dp), MaterialTheme.colorScheme.onSurfaceVariant, 2.dp)
    }

    internal val chevronRightIcon: @Composable () -> Unit = {
        DoodleIcon(Doodle.ChevronRight, Modifier.size(16.dp), MaterialTheme.colorScheme.onSurfaceVariant, 2.dp)
    }

    internal val todayLabel: @Composable RowScope.() -> Unit = {
        Text(text = "今天")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "取消")
    }

    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(text = "确定")
    }
}
