/*
 * Holds one shared "cancel" label as a RowScope composable lambda, created once in a singleton and
 * reused by callers.
 */
package com.oblevia.myapplication.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsUpdateSectionKt {
  internal val cancelLabel: @Composable RowScope.() -> Unit = {
      Text(text = "取消", modifier = Modifier)
  }
}
