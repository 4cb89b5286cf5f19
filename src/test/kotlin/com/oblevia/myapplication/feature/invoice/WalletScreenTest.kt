/*
 * Tests the invoice wallet screen on a workspace bound in setUp, with two events dated today of
 * which only "trip" carries the invoice MODULE item. The document picker is answered by a custom
 * ActivityResultRegistry that returns a fixed list of FileProvider Uris at once, so adding or
 * relinking needs no real picker. The long test covers adding two invoices, search, the unbound
 * filter, binding, the summary, unbinding, a note edit, relinking, deletion and back navigation in
 * one sequence, so each step depends on the state the previous one left. The second test checks
 * that binding an invoice to an event without that module is refused.
 */
package com.oblevia.myapplication.feature.invoice

import android.content.Context
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.RecordItemEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.feature.calendar.readFileReference
import com.oblevia.myapplication.forgetFileProviderRoots
import com.oblevia.myapplication.stubs.LocalDocumentsProvider
import com.oblevia.myapplication.waitForText
import com.oblevia.myapplication.waitUntilGone
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // the detail dialog's buttons fit on the screen
class WalletScreenTest {
    @get:Rule val rule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: CalendarDatabase
    /**
     * ISO date string; it is both the events' date and part of the "date · title" labels in the
     * bind list and the summary.
     */
    private val today = LocalDate.now().toString()

    @Before
    fun setUp() {
        forgetFileProviderRoots()
        Workspace.bind(context, LocalDocumentsProvider.register(File(context.filesDir, "provider")))
        File(context.cacheDir, "a.pdf").writeText("invoice a")
        File(context.cacheDir, "b.png").writeText("invoice b")
        db = CalendarDatabase.get(context)
        runBlocking {
            db.events().saveRecords(listOf(event("trip", "出差"), event("walk", "散步")))
            // Only "trip" gets an invoice MODULE item, so "walk" is left out of the bind list and
            // triggers the refusal in the second test.
            db.events().saveRecordItems(listOf(RecordItemEntity("m", "trip", "MODULE", "invoice", "发票", null, 0, false, null)))
        }
    }

    /**
     * Each event gets its own type id, "type-" plus its id, so a bound invoice falls into a
     * summary group of that type alone.
     */
    private fun event(id: String, title: String) =
        EventEntity(id, today, "type-$id", title, title, "✈", 0xFF8E7CC3, 1, null, false, 0L)

    /** A picked document as a content Uri of the app's FileProvider. */
    private fun source(name: String): Uri =
        FileProvider.getUriForFile(context, "com.oblevia.myapplication.fileprovider", File(context.cacheDir, name))

    /** Answers the screen's document picker with the given Uris. */
    private fun picker(answer: List<Uri>) = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            // The result is dispatched synchronously inside launch with the same list whatever the
            // contract is, and the cast assumes the contract's output is a List of Uri.
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                @Suppress("UNCHECKED_CAST")
                dispatchResult(requestCode, answer as O)
            }
        }
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun clickInDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun addSearchFilterBindSummaryUnbindDeleteAndBack() {
        var back = false
        rule.setContent {
            // Providing the owner around WalletScreen means any activity-result launcher
            // remembered inside the screen registers with this registry.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides picker(listOf(source("a.pdf"), source("b.png")))) {
                WalletScreen(db, onBack = { back = true })
            }
        }
        rule.waitForText("还没有发票")
        // The add sticker is the one control without a label.
        val unlabelled = SemanticsMatcher("unlabelled") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config &&
                SemanticsProperties.EditableText !in it.config
        }
        rule.onAllNodes(hasClickAction() and unlabelled).onFirst().performClick()
        // Both picked Uris arrive together, so the dialog offers one note field per invoice,
        // filled in order: a.pdf gets "午餐" and b.png gets "车票".
        rule.waitForText("添加 2 张发票")
        val notes = rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        notes[0].performTextInput("午餐")
        notes[1].performTextInput("车票")
        clickInDialog("保存")
        rule.waitForText("2 张 · 2 张未绑定")
        // Each added invoice is stored as a workspace attachment, so the folder now holds two.
        assertEquals(2, Workspace.attachments(context, Workspace.tree(context)!!).size)

        // With the dialog closed, the search field is the only text field left. Searching a note
        // hides a.pdf, whose note differs, while b.png stays listed.
        val search = rule.onNode(hasSetTextAction())
        search.performTextInput("车票")
        rule.waitUntilGone("a.pdf")
        rule.onNodeWithText("b.png").assertExists()
        search.performTextClearance()
        rule.waitForText("a.pdf")

        click("a.pdf")
        click("绑定事件")
        // Only the "出差" event is offered, because only "trip" has the invoice module.
        rule.waitForText("$today · 出差")
        rule.onNodeWithText("$today · 散步").assertDoesNotExist()
        click("$today · 出差")
        clickInDialog("绑定")
        rule.waitForText("2 张 · 1 张未绑定")
        // The "未绑定" filter hides a.pdf now that it is bound.
        click("未绑定")
        rule.waitUntilGone("a.pdf")
        rule.onNodeWithText("b.png").assertExists()

        click("汇总")
        // The group line gives the count and the latest event date, which is today for the seeded
        // events.
        rule.waitForText("1 张 · 最近 $today")
        click("出差")
        click("a.pdf")
        // Unbinding from inside the group makes both invoices unbound again, which leaves the
        // summary with nothing to show.
        click("解绑")
        rule.waitForText("2 张 · 2 张未绑定")
        rule.waitForText("这个范围里还没有发票")

        click("票夹")
        // "全部" lifts the unbound filter that was still active, so b.png can be opened.
        click("全部")
        click("b.png")
        // The field is cleared before typing so that "地铁" replaces "车票" instead of being appended
        // to it.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).apply { performTextClearance(); performTextInput("地铁") }
        clickInDialog("保存")
        rule.waitUntilGone("车票")
        // Relinking takes the first picked document.
        click("b.png")
        click("重新关联文件")
        // After relinking, the row no longer shows b.png, so it is reached by its note "地铁".
        rule.waitUntilGone("b.png")
        click("地铁")
        click("删除票据")
        clickInDialog("删除")
        rule.waitForText("1 张 · 1 张未绑定")
        rule.onNodeWithText("地铁").assertDoesNotExist()
        // Only the "午餐" invoice is left in the database after the deletion.
        assertEquals(listOf("午餐"), runBlocking { db.events().invoices() }.map { it.note })

        // The back control has no text, so it is found by its content description.
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("返回"))).performClick()
        assertTrue(back)
    }

    @Test
    fun bindingToAnEventWithoutTheInvoiceModuleIsRefused() {
        // The invoice is created directly with no event, and the screen is opened for "walk",
        // which lacks the invoice module. Picking the invoice through "从票夹选择" shows the refusal,
        // and its eventId stays null.
        val file = readFileReference(context, source("a.pdf"))
        runBlocking { db.events().addInvoice(file, null, "停车") }
        rule.setContent { WalletScreen(db, eventId = "walk") }
        click("从票夹选择")
        rule.waitForText("a.pdf")
        click("a.pdf")
        rule.waitForText("事件未启用发票模块")
        assertNull(runBlocking { db.events().invoices() }.single().eventId)
    }
}
