/*
 * Keeps the delete and cancel labels for the swipe-delete UI as singleton RowScope composable
 * lambdas, created once and shared by every caller.
 */
package com.oblevia.myapplication.ui.sketch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSwipeDeleteKt {

    internal val deleteLabel: @Composable RowScope.() -> Unit = {
        Text(text = "删除")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "取消")
    }
}
