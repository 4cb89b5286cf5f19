/*
 * Drives MainActivity under Robolectric through a Compose test rule, seeding rows straight into
 * the app's CalendarDatabase and checking both the screen and the stored rows afterwards. The
 * activity is already running when a test body starts, so seeded data reaches the UI
 * asynchronously and every check on it waits (waitForText, waitUntil, until). System pickers are
 * never shown: answer() takes the intent the screen just started from the Robolectric shadow and
 * feeds back a Uri. LocalDocumentsProvider serves a temporary folder as the phone's document tree.
 * Workspace.needsBinding is static and is reset before each test.
 */
package com.oblevia.myapplication

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.ItemFileLink
import com.oblevia.myapplication.core.database.RecordItemEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.stubs.LocalDocumentsProvider
import com.oblevia.myapplication.ui.theme.AppTheme
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics makes decorView.draw produce real pixels, which backdrop() counts to tell one
 * theme from another.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Launches MainActivity before each test body runs, so seeding done inside a test happens
     * while the screens are already live.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Fresh folders that are removed after each test; they serve as the phone's storage root and
     * as the place for backup zips.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * A getter, so each use asks CalendarDatabase.get for the database of the current test's
     * application context.
     */
    private val db get() = CalendarDatabase.get(ApplicationProvider.getApplicationContext())

    @Before
    fun reset() {
        // A test that raises the flag (storagePromptBindsAFolderAndRepairs) must not leave it
        // raised for the tests that follow it.
        Workspace.needsBinding.value = false
    }

    /**
     * Dated today so the event appears in the home list; only id, title and sortOrder vary, and
     * every event uses type id "t".
     */
    private fun event(id: String, title: String, sortOrder: Int) = EventEntity(
        id, LocalDate.now().toString(), "t", "类型", title, "★", 0xFF7C6CF2, 1, null, false, 1L, sortOrder = sortOrder
    )

    /**
     * Waiting for idle after the click lets the next lookup see the tab that was just switched to.
     */
    private fun tab(label: String) = rule.onNodeWithText(label).performClick().also { rule.waitForIdle() }

    /**
     * Top edge in root coordinates; comparing two of these tells which row sits higher on screen.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun startsOnTheCalendarWithThreeTabsThatKeepTheirState() {
        rule.onNodeWithText("今").assertExists()
        listOf("日历", "首页", "设置").forEach { rule.onNodeWithText(it).assertExists() }
        tab("设置")
        // Scrolls Settings to its last entry so the tests below can check that the scroll position
        // survives a tab switch.
        rule.onNodeWithText("关于与隐私").performScrollTo()
        tab("首页")
        rule.onNodeWithText("今日待办").assertExists()
        tab("设置")
        // Still scrolled after a round trip through Home: the bottom entry is visible and the top
        // section "外观" is off screen.
        rule.onNodeWithText("关于与隐私").assertIsDisplayed()
        rule.onNodeWithText("外观").assertIsNotDisplayed()
    }

    @Test
    fun homeStickersOpenMaintenanceAndWalletAndBackReturnsHome() {
        tab("首页")
        rule.onNodeWithText("事件").performClick()
        rule.waitForText("还没有事件类型")
        // Back is sent through the activity's dispatcher on the UI thread, as the system back key
        // would be.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("今日待办")
        rule.onNodeWithText("发票").performClick()
        rule.waitForText("搜索")
        // Switching tabs from the wallet returns to Home and leaves none of the wallet's search on
        // screen.
        tab("首页")
        rule.waitForText("今日待办")
        rule.onNodeWithText("搜索").assertDoesNotExist()
    }

    @Test
    fun homeTogglesDoneSortsDoneEventsLastAndShowsAnEditedTitle() {
        runBlocking { db.events().saveRecords(listOf(event("a", "晨跑", 0), event("b", "读书", 1))) }
        tab("首页")
        rule.waitForText("读书")
        // sortOrder 0 and 1 put 晨跑 above 读书 while neither is done.
        assertTrue(top("晨跑") < top("读书"))
        val boxes = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox))
        // The first checkbox belongs to 晨跑; ticking it writes a done row for "a" only, and 晨跑 then
        // moves below 读书.
        boxes.onFirst().performClick()
        rule.waitUntil(5_000) { runBlocking { db.tasks().observeDone().first() }.map { it.eventId } == listOf("a") }
        rule.waitUntil(5_000) { top("晨跑") > top("读书") }
        // The collection is resolved again when indexed, so after the reorder index 1 is 晨跑;
        // unticking it empties the done table.
        boxes[1].performClick()
        rule.waitUntil(5_000) { runBlocking { db.tasks().observeDone().first() }.isEmpty() }
        // Saving "b" again under a new title must show up on Home without any navigation.
        runBlocking { db.events().saveRecords(listOf(event("b", "夜读", 1))) }
        rule.waitForText("夜读")
    }

    @Test
    fun homeEventOpensInTheCalendar() {
        runBlocking { db.events().saveRecords(listOf(event("a", "晨跑", 0))) }
        tab("首页")
        rule.waitForText("晨跑")
        rule.onNodeWithText("晨跑").performClick()
        // The calendar's editor, recognised by "保存", replaces Home.
        rule.waitForText("保存")
        rule.onNodeWithText("今日待办").assertDoesNotExist()
    }

    @Test
    fun maintenanceFromTheAddScreenAloneTakesTapsAndReturnsWithThePicksKept() {
        // One event type must exist so the add dialog has something to pick.
        runBlocking { db.events().saveType(EventTypeEntity("t", "晨跑", "★", 0xFF7C6CF2, 1, false, 1L, 1L)) }
        rule.onNodeWithText("添加事件").performClick()
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("晨跑")
        rule.onNodeWithText("晨跑").performClick()
        rule.waitForText("添加 1 个事件")
        rule.onNodeWithText("维护").performClick()
        rule.waitForText("事件类型")
        // The gap between the page's 「新建」 and 「返回」 lies over the add screen's 「取消」.
        val x = (rule.onNodeWithText("新建").fetchSemanticsNode().boundsInRoot.right + rule.onNodeWithText("返回").fetchSemanticsNode().boundsInRoot.left) / 2
        rule.onRoot().performTouchInput { click(Offset(x, rule.onNodeWithText("取消").fetchSemanticsNode().boundsInRoot.center.y)) }
        rule.waitForIdle()
        // The maintenance page is still open, so the tap at the 取消 position did not reach the add
        // screen beneath it.
        rule.onNodeWithText("事件类型").assertExists()
        rule.onNodeWithText("返回").performClick()
        rule.waitUntilGone("事件类型")
        // Back on the add screen, the pick made before opening maintenance is still counted.
        rule.onNodeWithText("添加 1 个事件").assertIsDisplayed()
    }

    @Test
    fun chosenThemeIsAppliedAtOnceAndAfterRestart() {
        tab("设置")
        val before = backdrop()
        // AppTheme.of(null) falls back to LIGHT, so this picks the first other entry in
        // declaration order, DARK.
        val chosen = AppTheme.entries.first { it != AppTheme.of(null) }
        rule.onNodeWithText(chosen.label).performClick()
        // Waiting for the dominant window colour to change shows that the theme applies without a
        // restart.
        rule.waitUntil(5_000) { backdrop() != before }
        val applied = backdrop()
        rule.activityRule.scenario.recreate()
        rule.waitForIdle()
        // The stored "theme" value may be a storage value or an enum name; AppTheme.of accepts
        // either and must map it to the chosen theme.
        assertEquals(chosen, AppTheme.of(runBlocking { db.events().observeSettings().first() }.first { it.key == "theme" }.value))
        // After recreate the window must come back with the same dominant colour as before.
        rule.waitUntil(5_000) { backdrop() == applied }
    }

    /** The most frequent colour of the window: the paper behind the content. */
    private fun backdrop(): Int {
        lateinit var bitmap: Bitmap
        // Views must be drawn on the UI thread; the bitmap matches the decor view's current size.
        rule.runOnUiThread {
            val decor = rule.activity.window.decorView
            bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
        }
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Counts every pixel's colour and keeps the most frequent one; on a tie maxBy returns the
        // first maximum in iteration order.
        return pixels.toList().groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    /** [base] served as the phone's folder, with a copy of the content hashed c0ffee in the app's folder at [copyKey]. */
    private fun folderWithCopy(base: File = temp.newFolder()): Uri {
        // Creates the app folder inside base and writes the copy whose file name matches the
        // "c0ffee" value the file rows below carry.
        File(base, copyKey).apply { parentFile!!.mkdirs() }.writeText("留存")
        return LocalDocumentsProvider.register(base)
    }

    /**
     * Initialised when the test instance is constructed, so it is set before any test calls
     * folderWithCopy.
     */
    private val copyKey = "Documents/小豆手账/c0ffee.txt"

    @Test
    fun storagePromptBindsAFolderAndRepairs() {
        val base = temp.newFolder()
        val tree = folderWithCopy(base)
        // The row's content Uri is unreachable and its storage key is null, so only the copy in
        // the bound folder can serve it.
        runBlocking { db.events().saveFiles(listOf(FileRefEntity("f", "content://gone/1", "票.txt", "text/plain", 6, false, "c0ffee", null, 1))) }
        // Raised on the UI thread so the prompt appears inside the running composition.
        rule.runOnUiThread { Workspace.needsBinding.value = true }
        rule.onNodeWithText("选择").performClick()
        answer(tree, Intent.ACTION_OPEN_DOCUMENT_TREE)
        // Binding the folder must leave the single file row pointing at the copy's key.
        rule.waitUntil(5_000) { runBlocking { db.events().files() }.single().storageKey == copyKey }
        assertEquals(tree, Workspace.tree(rule.activity))
        // Binding creates the app's own folder under the tree.
        assertTrue(File(base, "Documents/小豆手账").isDirectory)
        rule.onNodeWithText("选择").assertDoesNotExist()
    }

    @Test
    fun settingsStorageDialogBindsAFolderOrAppStorageAndBindingAgainReattachesItsFiles() {
        val tree = folderWithCopy()
        tab("设置")
        rule.onNodeWithText("配置存储空间").performClick()
        rule.onNodeWithText("选择文件夹").performClick()
        answer(tree, Intent.ACTION_OPEN_DOCUMENT_TREE)
        rule.waitForText("存储空间已绑定")
        rule.onNodeWithText("当前：Documents").assertExists()
        // Saved after the first binding, already pointing at the copy.
        runBlocking { db.events().saveFiles(listOf(FileRefEntity("f", "content://gone/1", "票.txt", "text/plain", 6, false, "c0ffee", copyKey, 1))) }
        rule.onNodeWithText("浏览文件").performClick()
        rule.waitForText("←")
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("更换存储空间").performClick()
        rule.onNodeWithText("使用应用内存储").performClick()
        rule.waitForText("已使用应用内存储")
        // Switching to app storage clears the bound tree.
        assertEquals(null, Workspace.tree(rule.activity))
        rule.onNodeWithText("配置存储空间").performClick()
        rule.onNodeWithText("选择文件夹").performClick()
        answer(tree, Intent.ACTION_OPEN_DOCUMENT_TREE)
        // Binding the same folder again must leave the row on the copy's key.
        rule.until { db.events().files().single().storageKey == copyKey }
    }

    @Test
    fun aDayFileOpensWithTheReferenceThePromptsRepairJustChangedAndTellsWhenItsCopyIsGone() {
        val base = temp.newFolder()
        val tree = folderWithCopy(base)
        runBlocking {
            db.events().saveRecords(listOf(event("a", "晨跑", 0)))
            db.events().saveRecordItems(listOf(RecordItemEntity("i", "a", "ATTRIBUTE", "x", "附件", "file.generic", 0, false, null)))
            // Storage key "restored" is not where the copy lives, and no folder is bound because
            // the flag and binding start clear.
            db.events().saveFiles(listOf(FileRefEntity("f", "content://gone/1", "票.txt", "text/plain", 6, false, "c0ffee", "restored", 1)))
            db.events().saveLinks(listOf(ItemFileLink("i", "f", 0)))
        }
        rule.waitForText("晨跑")
        rule.onNodeWithText("晨跑").performClick()
        rule.waitForText("票.txt")
        rule.onNodeWithText("票.txt").performClick()
        // With no folder bound, opening asks for one; the prompt's bind attaches the copy again.
        rule.onNodeWithText("打开文件预览").performClick()
        rule.waitForText("需要重新绑定存储空间")
        rule.onNodeWithText("选择").performClick()
        answer(tree, Intent.ACTION_OPEN_DOCUMENT_TREE)
        // The prompt's bind rewrites the key to copyKey before the second open.
        rule.until { db.events().files().single().storageKey == copyKey }
        rule.onNodeWithText("打开文件预览").performClick()
        val copy = Workspace.documentUri(tree, copyKey)
        // Drains the started-activity queue until it returns null, looking for a viewer launched
        // on the copy's document Uri.
        rule.waitUntil(5_000) { generateSequence { shadowOf(rule.activity).nextStartedActivity }.any { it.data == copy } }
        // Removing the copy makes the next open report the file as deleted instead of launching
        // anything.
        File(base, copyKey).delete()
        rule.onNodeWithText("打开文件预览").performClick()
        rule.waitForText("文件已在清理中被删除（可重新上传）")
    }

    @Test
    fun settingsExportsABackupAndRestoresItAfterShowingItsCounts() {
        runBlocking { db.events().saveRecords(listOf(event("a", "晨跑", 0))) }
        // A plain file Uri in the temp folder stands in for the document the save picker returns.
        val zip = Uri.fromFile(File(temp.root, "backup.zip"))
        tab("设置")
        rule.onNodeWithText("导出备份").performScrollTo().performClick()
        rule.onNodeWithText("确定").performClick()
        answer(zip, Intent.ACTION_CREATE_DOCUMENT)
        rule.waitForText("备份已导出")
        // Archiving "a" takes it out of the active records, so its return can only come from the
        // restore.
        runBlocking { db.events().saveRecords(listOf(event("a", "晨跑", 0).copy(archived = true))) }
        rule.onNodeWithText("导入备份").performScrollTo().performClick()
        answer(zip, Intent.ACTION_OPEN_DOCUMENT)
        // The restore preview lists its per-table counts before anything is written.
        rule.waitForText("属性 0 · 类型 0 · 事件 1 · 发票 0")
        rule.onNodeWithText("恢复").performClick()
        rule.waitForText("备份已恢复")
        // The restored row replaced the archived one, so "a" is active again.
        assertEquals(listOf("a"), runBlocking { db.events().observeActiveRecords().first() }.map { it.id })
    }

    /** Answers the picker the screen has just started with [uri]. */
    private fun answer(uri: Uri, action: String) {
        // Waiting first ensures the click has actually started the picker.
        rule.waitForIdle()
        val activity = shadowOf(rule.activity)
        // Takes the oldest pending start-for-result; checking its action catches a screen that
        // opened the wrong picker.
        val started = activity.nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // Delivers RESULT_OK with uri as the data, as a picker would after a choice.
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
