/*
 * Holds composable lambdas as shared single instances. appContent observes the settings list from
 * the database, picks the theme from the "theme" setting, runs a one-time repair in a transaction,
 * then draws PaperBackdrop wrapping appShell inside that theme. The remaining lambdas supply
 * labels, a title, a message and a button that sets Workspace.needsBinding to false.
 */
package com.oblevia.myapplication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.ui.sketch.TextButton
import com.oblevia.myapplication.ui.theme.AppTheme
import com.oblevia.myapplication.ui.theme.QDApplicationTheme

object ComposableSingletonsMainActivityKt {
    internal val appShell: @Composable (() -> Unit) = {
        AppShell()
    }

    internal val laterLabel: @Composable (RowScope.() -> Unit) = {
        Text("稍后")
    }

    internal val appContent: @Composable (() -> Unit) = {
        val db = CalendarDatabase.get(LocalContext.current)
        val settings by db.events().observeSettings().collectAsState(initial = emptyList())
        val theme = AppTheme.of(settings.firstOrNull { it.key == "theme" }?.value)
        // One-time data repair, marked as done by the "repair.v9" setting
        LaunchedEffect(settings) {
            // The effect restarts whenever settings changes; once "repair.v9" holds "1" it stops
            // here.
            val done = settings.firstOrNull { it.key == "repair.v9" }?.value == "1"
            if (done) return@LaunchedEffect
            // runCatching swallows any failure, so the marker is not saved and the repair runs
            // again on a later settings change.
            runCatching {
                // The transaction commits both updates and the marker together, or none of them.
                db.withTransaction {
                    db.events().archiveEventsOfArchivedTypes()
                    db.events().syncEventAppearance()
                    db.events().saveSetting(SettingEntity("repair.v9", "1"))
                }
            }
        }
        QDApplicationTheme(theme) {
            PaperBackdrop(theme, appShell)
        }
    }

    internal val laterButton: @Composable (() -> Unit) = {
        TextButton({ Workspace.needsBinding.value = false }) {
            Text("稍后")
        }
    }

    internal val bindingMessage: @Composable (() -> Unit) = {
        Text("文件存放在你指定的文件夹里，重新选择一次即可继续查看（会在其中自动创建「小豆手账」）。")
    }

    internal val bindingTitle: @Composable (() -> Unit) = {
        Text("需要绑定存储空间")
    }

    internal val bindLabel: @Composable (RowScope.() -> Unit) = {
        Text("去绑定")
    }
}
