/*
 * Tests the event type maintenance screen against CalendarDatabase: creating a type with two
 * attributes and the invoice module, renaming, reordering by a long-press drag, removing an item,
 * archiving, restoring, deleting, and a save the database refuses. seed writes a type with two
 * ordered attribute items straight through the DAOs. labels reads a type's items back in the order
 * the DAO returns them, naming attribute items by their attribute and module items "MODULE". Saves
 * finish in the background, so the tests poll the database with until, or wait for the onTypeSaved
 * callback, before asserting.
 */
package com.oblevia.myapplication.feature.maintenance

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.AttributeEntity
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventTypeEntity
import com.oblevia.myapplication.core.database.TypeItemEntity
import com.oblevia.myapplication.until
import com.oblevia.myapplication.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaintenanceScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val db = CalendarDatabase.get(ApplicationProvider.getApplicationContext<Context>())

    private fun show(onTypeSaved: ((EventTypeEntity) -> Unit)? = null) =
        rule.setContent { MaintenanceScreen(onTypeSaved, db) {} }

    /**
     * The node must carry both the label and a click action, which picks the catalog card rather
     * than plain text with the same label. It is scrolled into view because the catalog may lie
     * below the visible area.
     */
    private fun card(label: String) =
        rule.onNode(hasText(label) and hasClickAction()).performScrollTo().performClick()

    /** A type "体检" with 金额 then 日期, written the way the editor writes it. */
    private fun seed(): EventTypeEntity = runBlocking {
        // The item orders 0 and 1 put 金额 before 日期, the order that the restore check expects to
        // survive archiving.
        val type = EventTypeEntity("t1", "体检", "💊", 0xFF6CC4A1L, 1, false, 1L, 1L)
        db.events().saveType(type)
        db.attributes().save(AttributeEntity("a1", "金额", "money.amount", false, 1L, 1L, "t1"))
        db.attributes().save(AttributeEntity("a2", "日期", "date.local", false, 1L, 1L, "t1"))
        db.events().saveTypeItems(
            listOf(TypeItemEntity("i1", "t1", "ATTRIBUTE", "a1", 0, false), TypeItemEntity("i2", "t1", "ATTRIBUTE", "a2", 1, false)),
        )
        type
    }

    private fun labels(typeId: String) = runBlocking {
        val attributes = db.attributes().all()
        // first throws if an item points at an attribute missing from all(). all() also returns
        // archived attributes, as the delete test relies on, so items pointing at archived
        // attributes still resolve.
        db.events().items(typeId).map { item -> if (item.kind == "MODULE") "MODULE" else attributes.first { it.id == item.refId }.name }
    }

    @Test
    fun createsTypeWithTwoAttributesAndInvoiceModuleInOrder() {
        // Filled by the onTypeSaved callback; waitUntil polls it because saving completes
        // asynchronously.
        var saved: EventTypeEntity? = null
        show { saved = it }
        rule.onNodeWithText("新建").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("体检")
        rule.onNodeWithText("🚗").performScrollTo().performClick()
        // Cards are added in the order clicked, which is the item order asserted below, with the
        // invoice card stored as a MODULE item.
        card("金额")
        card("日期")
        card("发票")
        rule.onNodeWithText("保存").performClick()
        rule.waitUntil(5_000) { saved != null }

        val type = saved!!
        assertEquals("体检" to "🚗", type.name to type.icon)
        assertEquals(listOf("金额", "日期", "MODULE"), labels(type.id))
        val attributes = runBlocking { db.attributes().all() }
        assertEquals(setOf("money.amount", "date.local"), attributes.map { it.componentKey }.toSet())
        // New attributes belong to the new type and start unarchived.
        assertTrue(attributes.all { it.typeId == type.id && !it.archived })
        rule.waitForText("3 项内容")
    }

    @Test
    fun editsNameAndReordersByLongPressDrag() {
        val type = seed()
        show()
        rule.waitForText("体检")
        rule.onNodeWithText("体检").performClick()
        rule.waitForText("编辑类型")
        rule.onNode(hasSetTextAction()).performTextReplacement("复查")
        // The row of 金额 comes before its catalog card; a long press lifts it, then one slot down.
        rule.onAllNodesWithText("金额").onFirst().performScrollTo().performTouchInput {
            // Event time is advanced while the pointer is down, so the press counts as a long
            // press before the move begins.
            down(center)
            advanceEventTime(1_000)
            moveBy(Offset(0f, 60.dp.toPx()))
            up()
        }
        rule.onNodeWithText("保存").performClick()
        // The rename is awaited in the database before the swapped order is read.
        rule.until { db.events().types().single().name == "复查" }

        assertEquals(listOf("日期", "金额"), labels(type.id))
        // Removing an item archives the attribute it pointed at.
        rule.waitUntil(5_000) {
            rule.onAllNodesWithText("编辑类型").fetchSemanticsNodes().isEmpty() &&
                rule.onAllNodesWithText("复查").fetchSemanticsNodes().size == 1
        }
        rule.onNodeWithText("复查").performClick()
        rule.waitForText("移除")
        // After the reorder, the first "移除" removes 日期 (a2), which leaves 金额 and archives a2.
        rule.onAllNodesWithText("移除").onFirst().performScrollTo().performClick()
        rule.onNodeWithText("保存").performClick()
        rule.until { db.events().items(type.id).size == 1 }
        assertEquals(listOf("金额"), labels(type.id))
        assertTrue(runBlocking { db.attributes().all().single { it.id == "a2" }.archived })
    }

    @Test
    fun archivesRestoresAndDeletes() {
        val type = seed()
        show()
        rule.waitForText("归档")
        rule.onNodeWithText("归档").performClick()
        rule.until { db.events().types().single().archived }
        // The archived card still reports both items, and restoring keeps their order.
        rule.waitForText("已归档 · 2 项内容")
        rule.onNodeWithText("恢复").performClick()
        rule.until { !db.events().types().single().archived }
        assertEquals(listOf("金额", "日期"), labels(type.id))

        // The icon is found by its content description, and the second "删除" confirms. Deleting
        // removes the type and its items and archives every attribute.
        rule.onNodeWithContentDescription("删除").performClick()
        rule.onNodeWithText("删除").performClick()
        rule.until { db.events().types().isEmpty() }
        assertEquals(emptyList<String>(), labels(type.id))
        assertTrue(runBlocking { db.attributes().all().all { it.archived } })
        rule.waitForText("还没有事件类型")
    }

    @Test
    fun failedSaveKeepsEditorOpenWithItsError() {
        // The trigger aborts any insert into event_types, so saving the new type fails inside the
        // database.
        db.openHelper.writableDatabase.execSQL(
            "CREATE TRIGGER refuse BEFORE INSERT ON event_types BEGIN SELECT RAISE(ABORT, 'refused'); END",
        )
        var saved: EventTypeEntity? = null
        show { saved = it }
        rule.onNodeWithText("新建").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("体检")
        card("金额")
        rule.onNodeWithText("保存").performClick()
        // The error text is matched as a substring, since it holds more than "保存失败".
        rule.waitForText("保存失败", substring = true)

        rule.onNodeWithText("新建类型").assertExists()
        assertNull(saved)
        // Neither a type nor any attribute row is left in the database after the failed save.
        assertTrue(runBlocking { db.events().types().isEmpty() && db.attributes().all().isEmpty() })
    }
}
