/*
 * Drives the file manager screen under Robolectric against a folder registered with
 * LocalDocumentsProvider and bound as the workspace. Three cache files are saved as file
 * references and one of them is made an invoice, and the test then walks the list through the
 * range and kind filters, a note edit, a single delete and a select-all delete. Each step waits
 * for the text the screen shows next, because lists and dialogs load in the background. Where the
 * UI alone cannot prove a result, the test checks the database or the workspace. The second test
 * shows the notice when no folder is bound.
 */
package com.oblevia.myapplication.feature.files

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.feature.calendar.readFileReference
import com.oblevia.myapplication.forgetFileProviderRoots
import com.oblevia.myapplication.stubs.LocalDocumentsProvider
import com.oblevia.myapplication.waitForText
import com.oblevia.myapplication.waitUntilGone
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FileManagerScreenTest {
    @get:Rule val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun clickInDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun listFilterNoteAndDelete() {
        // Cleared first because FileProvider caches its roots statically while each Robolectric
        // test gets a new cache dir, so getUriForFile would otherwise resolve against an old
        // directory.
        forgetFileProviderRoots()
        val base = File(context.filesDir, "provider")
        // The returned tree Uri binds the workspace here and is used again at the end to count the
        // attachments that remain.
        val tree = LocalDocumentsProvider.register(base)
        Workspace.bind(context, tree)
        val db = CalendarDatabase.get(context)
        // Each file is written to the cache dir and read back through a FileProvider content Uri,
        // which gives a reference whose storageKey names the stored copy under base once saveFiles
        // has run.
        val refs = listOf("photo.png", "bill.pdf", "notes.txt").map { name ->
            val file = File(context.cacheDir, name).apply { writeText("content of $name") }
            readFileReference(context, FileProvider.getUriForFile(context, "com.oblevia.myapplication.fileprovider", file))
        }
        runBlocking {
            db.events().saveFiles(refs)
            // The bill is an invoice: its note is the file's note.
            db.events().addInvoice(refs[1], null, "")
        }
        // The bill was stored in 2020: outside this month.
        File(base, refs[1].storageKey!!).setLastModified(1_590_000_000_000)

        rule.setContent { FileManagerScreen(onDismiss = {}) }
        // The header text is awaited before any row is asserted, since the list fills in
        // asynchronously.
        rule.waitForText("3 个 · 已选 0")
        rule.onNodeWithText("photo.png").assertExists()
        rule.onNodeWithText("notes.txt").assertExists()
        rule.onNodeWithText("bill.pdf").assertDoesNotExist()
        // Widening the range with "全部" brings back the bill whose timestamp was moved out of the
        // current month.
        click("全部")
        rule.waitForText("bill.pdf")

        click("汇总")
        // "只看发票" appears only while the invoice kind filter is on, and "清除" drops that filter
        // again, which is why photo.png returns.
        click("发票")
        rule.waitForText("只看发票")
        rule.onNodeWithText("bill.pdf").assertExists()
        rule.onNodeWithText("photo.png").assertDoesNotExist()
        click("清除")
        rule.waitForText("photo.png")

        // The dialog has a single text field, so hasSetTextAction inside the dialog finds it.
        // After saving, the row shows the note in place of the file name, and the note is stored
        // on the invoice row that addInvoice created.
        click("bill.pdf")
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("电费")
        clickInDialog("保存")
        rule.waitUntilGone("bill.pdf")
        rule.onNodeWithText("电费").assertExists()
        assertEquals("电费", runBlocking { db.events().invoices() }.single().note)

        // The row is scrolled into view before the click, because the list may extend below the
        // visible area.
        rule.onNodeWithText("photo.png").performScrollTo().performClick()
        click("删除文件")
        clickInDialog("删除")
        rule.waitForText("2 个 · 已选 0")
        rule.onNodeWithText("photo.png").assertDoesNotExist()

        // After "全选", the confirm dialog names the count. Once both files are deleted, the note
        // disappears and the workspace itself holds no attachments.
        click("全选")
        rule.waitForText("2 个 · 已选 2")
        click("删除")
        rule.waitForText("删除 2 个文件？")
        clickInDialog("删除")
        rule.waitForText("这个范围里没有文件")
        rule.waitUntilGone("电费")
        assertEquals(0, Workspace.attachments(context, tree).size)
    }

    @Test
    fun withoutABoundFolderTheScreenShowsItsNotice() {
        // This test binds no folder, so FileManagerScreen with its default arguments is expected
        // to show the storage notice.
        rule.setContent { FileManagerScreen() }
        rule.onNodeWithText("还没有绑定存储空间，请到「设置 → 存储空间」配置。").assertExists()
    }
}
