/*
 * Runs CalendarScreen end to end with Compose testing under Robolectric, using the real database,
 * a Workspace bound to a local document tree, and an activity result registry that answers pickers
 * and the camera from a queue. Helpers seed types and events directly in the database; the tests
 * then click through adding events on one or several dates, editing values and attachments,
 * binding wallet invoices, deleting, reordering by drag, and a failed file copy that must roll
 * back. Loads and saves finish in the background, so each check of the database or the tree waits
 * for its condition first.
 */
package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.TypeItemEntity
import com.oblevia.myapplication.core.storage.Workspace
import com.oblevia.myapplication.forgetFileProviderRoots
import com.oblevia.myapplication.stubs.LocalDocumentsProvider
import com.oblevia.myapplication.until
import com.oblevia.myapplication.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // room for an expanded event; a wider screen makes the dialogs with a text field never settle here
class CalendarScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = CalendarDatabase.get(context)
    private val base = File(context.filesDir, "docs")
    /**
     * Registered and bound once per test instance, so every stored copy lands under filesDir/docs.
     */
    private val tree = LocalDocumentsProvider.register(base).also { Workspace.bind(context, it) }
    /**
     * Dates come from the real current day, so tests use days of the current month such as the
     * 10th.
     */
    private val today = LocalDate.now()

    init {
        // Runs before doc builds any FileProvider Uri.
        forgetFileProviderRoots()
    }

    // Each picker launch takes the next prepared result; the camera also gets bytes written to its Uri.
    private val results = ArrayDeque<Any?>()
    /**
     * Provided to the composition, so activity result launchers inside CalendarScreen dispatch
     * through this registry and no activity is started.
     */
    private val owner = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(
                requestCode: Int,
                contract: ActivityResultContract<I, O>,
                input: I,
                options: ActivityOptionsCompat?,
            ) {
                if (contract is ActivityResultContracts.TakePicture) {
                    context.contentResolver.openOutputStream(input as Uri)!!.use { it.write(byteArrayOf(1, 2, 3)) }
                }
                // removeFirst throws on an empty queue, so a result must be queued before every
                // launch, of the contract's output type: a list of Uris for multiple picks, one
                // Uri for a single pick, true for the camera.
                dispatchResult(requestCode, results.removeFirst())
            }
        }
    }
    /**
     * Set when CalendarScreen calls the callback passed along with openEventId.
     */
    private var consumed = false

    private fun show(openEventId: String? = null) = rule.setContent {
        CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
            CalendarScreen(Modifier.fillMaxSize(), openEventId, { consumed = true })
        }
    }

    /** A document as a picker hands it over (a content Uri of another app, here the FileProvider). */
    private fun doc(name: String, write: Boolean = true): Uri {
        val file = File(context.cacheDir, name)
        if (write) file.writeText("content of $name")
        // The authority must match the app's FileProvider; with write false the Uri names a file
        // that does not exist, so reading it fails.
        return FileProvider.getUriForFile(context, "com.oblevia.myapplication.fileprovider", file)
    }

    private fun type(id: String, name: String, vararg keys: String, module: Boolean = false): EventTypeEntity = runBlocking {
        // One attribute per key, owned by the type, and one ATTRIBUTE item per attribute at
        // positions 0, 1 and so on; with module the invoice MODULE item comes last at keys.size,
        // e.g. 2 for two keys.
        val type = EventTypeEntity(id, name, "⭐", 0xFF8E7CC3L, 1, false, 1L, 1L)
        db.events().saveType(type)
        keys.forEachIndexed { i, key -> db.attributes().save(AttributeEntity("$id-a$i", "", key, false, 1L, 1L, id)) }
        db.events().saveTypeItems(
            keys.indices.map { TypeItemEntity("$id-i$it", id, "ATTRIBUTE", "$id-a$it", it, false) } +
                if (module) listOf(TypeItemEntity("$id-m", id, "MODULE", "invoice", keys.size, false)) else emptyList(),
        )
        type
    }

    /** One event of the type on the date, made the way AddEventsScreen makes them. */
    private fun event(type: EventTypeEntity, date: LocalDate, sortOrder: Int = 0): EventEntity = runBlocking {
        // Calls addEventsCreate for the one date with fresh state holders, finds the created row
        // by type and date, and re-saves it with the wanted sortOrder; single requires no earlier
        // event of that type on that date.
        addEventsCreate(listOf(type), db, listOf(date.toString()), mutableStateOf(emptyList()), mutableStateOf(db.attributes().all()))
        val made = records().single { it.typeId == type.id && it.date == date.toString() }
        made.copy(sortOrder = sortOrder).also { db.events().saveRecords(listOf(it)) }
    }

    /**
     * A snapshot of the active rows: first() takes the flow's current value.
     */
    private fun records() = runBlocking { db.events().observeActiveRecords().first() }

    /** Clicks the one clickable node with this text once it has shown up (lists load in the background). */
    private fun click(text: String) {
        // Lists may still be loading, so the node is awaited; requiring a click action ignores
        // plain labels with the same text, and onNode then needs exactly one match.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /** A type from AddSingleEventScreen's pool: the ball plays its 150 ms poof before it becomes a draft. */
    private fun pick(name: String) {
        click(name)
        // Advances the test clock well past the 150 ms animation so the draft exists before the
        // next step.
        rule.mainClock.advanceTimeBy(300)
    }

    @Test
    fun addsTwoEventsWithValuesFileAndInvoiceOnOneDate() {
        type("ta", "看病", "text.single", module = true)
        type("tb", "买书", "money.amount", "file.generic")
        show()
        // Selects the 10th of the shown month, which every added event should carry.
        rule.onNodeWithText("10").performClick()
        click("添加事件")
        click("确定")
        // AddSingleEventScreen for the 10th: pick both types from the pool and fill them in.
        pick("看病")
        rule.waitForText("添加发票")
        rule.onNode(hasSetTextAction()).performTextInput("头疼")
        // Queued before the click that launches the picker; the invoice picker returns a list.
        results.add(listOf(doc("invoice.pdf")))
        click("添加发票")
        pick("买书")
        rule.waitForText("选择文件")
        rule.onNode(hasSetTextAction()).performTextInput("12.5")
        results.add(listOf(doc("book.txt")))
        click("选择文件")
        // The button text counts the drafts, so it matches only once both types have been picked.
        click("添加 2 个事件")

        rule.until { records().size == 2 }
        // The rows show the text value together with the invoice status, and the amount with a
        // currency sign.
        rule.waitForText("头疼 · 已绑定发票")
        rule.waitForText("￥12.5")
        val day = today.withDayOfMonth(10).toString()
        assertTrue(records().all { it.date == day })
        val seen = records().single { it.typeId == "ta" }
        runBlocking {
            assertEquals(seen.id, db.events().invoices().single().eventId)
            assertEquals(1, db.events().allLinks().size)
        }
        // Two copies in the tree: the invoice pdf and the book file.
        assertEquals(2, Workspace.attachments(context, tree).size)
    }

    @Test
    fun addsOneTypeOnThreeDraggedDatesWithATypeMadeInManageAndSkipsTakenDates() {
        val water = type("tw", "喝水", "text.single")
        // Monday to Wednesday of the second full week: one row of the grid.
        val monday = today.withDayOfMonth(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY)).plusWeeks(1)
        val days = (0L..2L).map { monday.plusDays(it) }
        // 喝水 already exists on the first day; one 喝水 per day at the end shows the taken date was
        // skipped rather than filled twice, giving 6 rows with the three 跑步 events.
        event(water, days[0])
        show()
        click("添加事件")
        // Clears any preselected date so that only the dragged range counts.
        click("清空")
        // Day cell centers in root coordinates become the points of the drag.
        val centers = days.map { rule.onNodeWithText("${it.dayOfMonth}").fetchSemanticsNode().boundsInRoot.center }
        rule.onRoot().performTouchInput {
            down(centers[0])
            moveTo(centers[1])
            moveTo(centers[2])
            up()
        }
        rule.waitForText("已选 3 天")
        click("确定")
        // AddEventsScreen: 喝水 and a type made through 管理, which comes back selected.
        click("喝水")
        click("管理")
        click("新建")
        rule.onNode(hasSetTextAction()).performTextInput("跑步")
        click("保存")
        // The type saved in 管理 comes back selected, so two types are queued.
        rule.waitForText("添加 2 个")
        click("添加 2 个")

        rule.until { records().size == 6 }
        val run = runBlocking { db.events().types().single { it.name == "跑步" } }
        for (day in days) {
            assertEquals(1, records().count { it.date == day.toString() && it.typeId == water.id })
            assertEquals(1, records().count { it.date == day.toString() && it.typeId == run.id })
        }
    }

    @Test
    fun editsAValueAndAttachesPhotosAndAFileThenUnlinksOne() {
        val walk = event(type("tp", "散步", "text.single", "file.photo", "file.generic"), today)
        show()
        click("散步")
        // The day's record items load in the background after the row expands.
        rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextReplacement("公园")
        click("保存")
        // The value is stored with surrounding quotes, so the saved text is matched that way.
        rule.until { db.events().recordItems(walk.id).any { it.value == "\"公园\"" } }

        results.add(doc("walk.jpg"))
        click("添加照片")
        click("相册")
        rule.waitForText("walk.jpg")
        // true answers the TakePicture contract; onLaunch has already written three bytes to the
        // camera Uri, so the photo is a real file.
        results.add(true)
        click("添加照片")
        click("拍照")
        results.add(doc("map.txt"))
        click("添加文件")
        rule.waitForText("map.txt")
        // Gallery photo, camera photo and file have different contents, so there are three links
        // and three copies in the tree.
        rule.until { db.events().allLinks().size == 3 }
        assertEquals(3, Workspace.attachments(context, tree).size)

        click("map.txt")
        // The note field is the last text field on screen, after the value field.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("route")
        click("保存备注")
        rule.until { db.events().allLinks().any { it.note == "route" } }
        // The saved note now labels the attachment, so it is found by the note text.
        click("route")
        click("解除绑定")
        rule.until { db.events().allLinks().size == 2 }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("route").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun bindsAndUnbindsAWalletInvoiceUploadsOneAndDeletingTheEventReleasesThem() {
        val claim = event(type("tm", "报销", module = true), today)
        runBlocking {
            // A wallet invoice without an event, seeded directly so 从票夹选择 lists it under its note
            // taxi.
            db.events().insertFileRefs(listOf(FileRefEntity("f1", doc("taxi.pdf").toString(), "taxi.pdf", "application/pdf", 3, false, null, null, 1L)))
            db.events().insertInvoices(listOf(InvoiceEntity("w1", "f1", "taxi", null, 1L, 1L)))
        }
        show()
        click("报销")
        click("从票夹选择")
        click("taxi")
        click("绑定 1 张")
        rule.until { db.events().invoice("w1")?.eventId == claim.id }
        rule.waitForText("已绑定发票", substring = true)
        click("taxi")
        click("解除绑定")
        rule.until { db.events().invoice("w1")?.eventId == null }

        // Uploading creates an invoice already bound to this event.
        results.add(doc("meal.pdf"))
        click("上传发票")
        rule.until { db.events().invoices().count { it.eventId == claim.id } == 1 }
        click("从票夹选择")
        click("taxi")
        click("绑定 1 张")
        // Binding taxi again leaves both invoices on this event.
        rule.until { db.events().invoices().all { it.eventId == claim.id } }

        // Delete through the swipe row's action, then confirm.
        val row = rule.onNode(SemanticsMatcher("swipe row") { node ->
            node.config.getOrNull(SemanticsActions.CustomActions)?.any { it.label == "删除" } == true
        }).fetchSemanticsNode()
        // The row's delete is exposed as a custom semantics action and invoked directly instead of
        // swiping; the second 删除 confirms the dialog.
        rule.runOnUiThread { row.config[SemanticsActions.CustomActions].single { it.label == "删除" }.action() }
        click("删除")
        rule.until { records().isEmpty() }
        runBlocking {
            // Deleting the event keeps both invoices but leaves them unbound.
            assertTrue(db.events().invoices().all { it.eventId == null })
            assertEquals(2, db.events().invoices().size)
        }
    }

    @Test
    fun opensTheEventFromHomeAndReordersByLongPressDrag() {
        val breakfast = event(type("t1", "早餐", "text.single"), today, 0)
        val lunch = event(type("t2", "午餐", "text.single"), today, 1)
        // An event in another month, to check that opening it by id moves the calendar to that
        // month.
        val old = event(type("t3", "体检", "text.single"), LocalDate.of(2025, 3, 5))
        show(old.id)
        // The callback fires after the event has been opened; the month header and the expanded
        // row's 保存 confirm it.
        rule.waitUntil(5_000) { consumed }
        rule.waitForText("2025年3月")
        rule.waitForText("保存")

        // Back to the current month, where the two rows of today are shown.
        click("今")
        // Holding a second before moving starts the drag, and moving down 100 dp drops 早餐 below
        // 午餐, so the sortOrders swap to 0 for lunch and 1 for breakfast.
        rule.onNodeWithText("早餐").performTouchInput {
            down(center)
            advanceEventTime(1_000)
            moveBy(Offset(0f, 100.dp.toPx()))
            up()
        }
        rule.until { db.events().observeActiveRecords().first().single { it.id == lunch.id }.sortOrder == 0 }
        assertEquals(1, records().single { it.id == breakfast.id }.sortOrder)
    }

    @Test
    fun aFailedCopyRollsTheStoredFilesBack() {
        type("tf", "收据", "file.generic")
        // An earlier file with the same content as a.txt: its copy is shared and must survive.
        val kept = Workspace.store(context, tree, doc("a.txt"), "a.txt", "text/plain")
        runBlocking { db.events().saveFiles(listOf(FileRefEntity("old", "content://old", "a.txt", "text/plain", 1L, true, kept.hash, kept.documentId, 1L))) }
        show()
        click("添加事件")
        click("确定")
        pick("收据")
        // The second Uri has no file behind it, so copying it fails after a.txt has been handled.
        results.add(listOf(doc("a.txt"), doc("gone.txt", write = false)))
        click("选择文件")
        click("添加 1 个事件")
        // After the failure no event was saved, and the tree still holds only the earlier copy.
        rule.waitForText("保存失败", substring = true)
        assertEquals(listOf(kept.documentId), Workspace.attachments(context, tree).map { it.documentId })
        assertTrue(records().isEmpty())
    }
}
