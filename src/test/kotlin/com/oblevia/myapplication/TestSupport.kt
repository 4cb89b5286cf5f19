package com.oblevia.myapplication

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.content.FileProvider
import kotlinx.coroutines.runBlocking

/** FileProvider keeps each authority's roots in a static map; every Robolectric test has a new cache dir. */
internal fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** Waits until a node shows [text] (lists and dialogs load in the background). */
internal fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 5_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Waits until no node shows [text]. */
internal fun ComposeTestRule.waitUntilGone(text: String) =
    waitUntil(5_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Waits until [check], which may read the database, holds. */
internal fun ComposeTestRule.until(check: suspend () -> Boolean) = waitUntil(5_000) { runBlocking { check() } }
