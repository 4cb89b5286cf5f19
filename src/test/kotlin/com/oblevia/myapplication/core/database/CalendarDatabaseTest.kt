/*
 * Exercises the calendar database through its events, tasks and attributes DAOs under Robolectric,
 * each test writing rows and then reading them back through plain queries or observed flows. The
 * helpers event, item and file fill every column with fixed values, so each test varies only ids,
 * dates, kinds and ordering fields. Together the tests pin down insert versus upsert behaviour,
 * list ordering, the invoice-module guard on addInvoice, note changes shared by invoices and item
 * links, and the repair steps that archive and restyle events.
 */
package com.oblevia.myapplication.core.database

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalendarDatabaseTest {
    /**
     * Every test reads and writes through this one database, and exact counts such as
     * allRecordItems().size of 3 assume it starts without rows from elsewhere.
     */
    private val db = CalendarDatabase.get(RuntimeEnvironment.getApplication())
    private val dao = db.events()

    /**
     * Type name, icon, color and the other columns are fixed, so rows differ only in id, type,
     * date and sortOrder; the title comes from the id, so "b" gets "标题b", which the assertions
     * compare against.
     */
    private fun event(id: String, typeId: String = "t1", date: String = "2024-05-01", sortOrder: Int = 0) =
        EventEntity(id, date, typeId, "旧名", "标题$id", "★", 1L, 1, null, false, 10L, sortOrder = sortOrder)

    /**
     * Items made here start with a null value, which recordItems still returns for any item that
     * was never re-saved with copy(value = ...).
     */
    private fun item(id: String, recordId: String, kind: String, position: Int) =
        RecordItemEntity(id, recordId, kind, "ref$id", "label", null, position, false, null)

    /**
     * Uri and name are derived from the id, so "f1" gets the name "f1.pdf", read back later
     * through fileRef.
     */
    private fun file(id: String) = FileRefEntity(id, "content://x/$id", "$id.pdf", null, null, false, null, null, 1L)

    @Test
    fun settingsUpsertAndObserve() = runBlocking {
        // The flow emits again after each write (invalidation over app_settings).
        val emissions = Channel<Map<String, String>>(Channel.UNLIMITED)
        // The collector runs on Dispatchers.IO so the test body can keep writing; each list
        // becomes a key-to-value map and goes into an unlimited channel, so send never suspends
        // and no emission is lost.
        val observer = launch(Dispatchers.IO) { dao.observeSettings().collect { list -> emissions.send(list.associate { it.key to it.value }) } }
        // The first emission reflects the still empty table.
        assertEquals(emptyMap<String, String>(), withTimeout(5000) { emissions.receive() })
        dao.saveSetting(SettingEntity("theme", "PAPER"))
        dao.saveSetting(SettingEntity("pool.speed", "3"))
        // Saving theme again replaces its earlier value instead of adding a row, so the final map
        // has two keys.
        dao.saveSetting(SettingEntity("theme", "KUROMI"))
        val expected = mapOf("theme" to "KUROMI", "pool.speed" to "3")
        // Emissions in between may show partial states, so the loop drains them until one equals
        // the final map, failing only if that takes more than five seconds.
        withTimeout(5000) { while (emissions.receive() != expected) Unit }
        // The collector never ends by itself, and runBlocking would wait for it forever without
        // this cancel.
        observer.cancel()
    }

    @Test
    fun recordsSaveArchiveAndItemsByEvent() = runBlocking {
        dao.insertRecords(listOf(event("b", date = "2024-05-02"), event("a", sortOrder = 1), event("c")))
        // saveRecords upserts: an edit of an existing row and an archived copy of another.
        dao.saveRecords(listOf(event("a", sortOrder = 1).copy(title = "改"), event("c").copy(archived = true)))
        // c is archived and so absent, and a carries its edited title; a, dated a day before b,
        // comes first even though its sortOrder is higher.
        assertEquals(listOf("a" to "改", "b" to "标题b"), dao.observeActiveRecords().first().map { it.id to it.title })
        // Unlike saveRecords, insertRecords rejects an id that already exists; the inner
        // runBlocking lets assertThrows catch the exception thrown by the suspend call.
        assertThrows(Exception::class.java) { runBlocking { dao.insertRecords(listOf(event("b"))) } }

        dao.insertRecordItems(listOf(item("i2", "a", "ATTRIBUTE", 2), item("i1", "a", "MODULE", 1), item("j", "b", "ATTRIBUTE", 0)))
        // Re-saving i2 with position 0 and value "v" puts it ahead of i1 at position 1, the order
        // recordItems("a") returns.
        dao.saveRecordItems(listOf(item("i2", "a", "ATTRIBUTE", 0).copy(value = "v")))
        assertEquals(listOf("i2" to "v", "i1" to null), dao.recordItems("a").map { it.id to it.value })
        // allRecordItems is not limited to one record, so j of record b is counted as well.
        assertEquals(3, dao.allRecordItems().size)
    }

    @Test
    fun invoicesAddBindUnbindAndDelete() = runBlocking {
        dao.insertRecordItems(listOf(item("m", "withModule", "MODULE", 0), item("x", "plain", "ATTRIBUTE", 0)))
        // hasInvoiceModule returns a count: 1 for the record holding a MODULE item, 0 for one
        // holding only an ATTRIBUTE item.
        assertEquals(1, dao.hasInvoiceModule("withModule"))
        assertEquals(0, dao.hasInvoiceModule("plain"))
        // Only records with a MODULE item are listed.
        assertEquals(listOf("withModule"), dao.eventIdsWithInvoiceModule())

        // Binding on creation needs an event with the module; a null event id stores an unbound
        // invoice.
        dao.addInvoice(file("f1"), "withModule", "午餐")
        dao.addInvoice(file("f2"), null, "")
        // For an event without the module, addInvoice throws with this message, and the assertNull
        // that follows shows the file row f3 was not kept either.
        val refused = assertThrows(IllegalStateException::class.java) { runBlocking { dao.addInvoice(file("f3"), "plain", "") } }
        assertEquals("事件未启用发票模块", refused.message)
        assertNull(dao.file("f3"))
        assertEquals("f1.pdf", dao.fileRef("f1")?.name)

        // Only f2 was added without an event, so exactly one unbound invoice exists.
        val unbound = dao.unboundInvoices().single()
        assertEquals("f2", unbound.fileId)
        dao.bindInvoice(unbound.id, "withModule")
        assertEquals("withModule", dao.invoice(unbound.id)?.eventId)
        // A null event id unbinds, and the third argument becomes updatedAt, here 5.
        dao.bindInvoice(unbound.id, null, 5L)
        assertEquals(null to 5L, dao.invoice(unbound.id)?.let { it.eventId to it.updatedAt })

        dao.bindInvoice(unbound.id, "withModule", 6L)
        // Every invoice bound to the event loses it and gets updatedAt 7, which covers both the f1
        // and the f2 invoice.
        dao.unbindEventInvoices("withModule", 7L)
        assertEquals(listOf<String?>(null, null), dao.invoices().map { it.eventId })
        assertEquals(listOf(7L, 7L), dao.observeInvoices().first().map { it.updatedAt })

        // Destructuring needs exactly two invoices; deleteInvoice is called once with the entity
        // and once with its id, and both calls remove the row.
        val (first, second) = dao.invoices()
        dao.deleteInvoice(first)
        dao.deleteInvoice(second.id)
        assertEquals(emptyList<InvoiceEntity>(), dao.invoices())
    }

    @Test
    fun updateFileNoteCoversInvoicesAndLinks() = runBlocking {
        dao.insertFileRefs(listOf(file("f"), file("g")))
        dao.insertInvoices(listOf(InvoiceEntity("i", "f", "", null, 1L, 1L), InvoiceEntity("k", "g", "留", null, 1L, 1L)))
        dao.insertItemFileLinks(listOf(ItemFileLink("item", "f", 0), ItemFileLink("item", "g", 1, "留")))
        // The new note for f reaches both its invoice and its item link, while g keeps "留" in both
        // tables.
        dao.updateFileNote("f", "新备注")
        assertEquals(mapOf("f" to "新备注", "g" to "留"), dao.invoices().associate { it.fileId to it.note })
        assertEquals(mapOf("f" to "新备注", "g" to "留"), dao.allLinks().associate { it.fileId to it.note })
        // Links are addressed by item id and file id together.
        dao.updateLinkNote("item", "g", "改")
        dao.deleteLink("item", "f")
        assertEquals(listOf(ItemFileLink("item", "g", 1, "改")), dao.allLinks())
    }

    @Test
    fun typeItemsInPositionOrder() = runBlocking {
        // Color is a Long and is read back unchanged by the last assertion.
        dao.saveType(EventTypeEntity("t", "运动", "★", 0xFF00FF00, 1, false, 1L, 1L))
        val items = listOf(
            TypeItemEntity("b", "t", "ATTRIBUTE", "ra", 2, false),
            TypeItemEntity("a", "t", "MODULE", "invoice", 0, false),
            TypeItemEntity("c", "t", "ATTRIBUTE", "rc", 1, true),
            TypeItemEntity("o", "other", "ATTRIBUTE", "ro", 0, false),
        )
        dao.saveTypeItems(items)
        // Only items of type t come back, sorted by position: a at 0, c at 1, b at 2.
        assertEquals(listOf("a", "c", "b"), dao.items("t").map { it.id })
        // Saving again reorders through the update half and deleted items disappear.
        dao.saveTypeItems(listOf(items[0].copy(position = 0), items[1].copy(position = 1)))
        // After the re-save b sits at 0 and a at 1, and deleting c leaves just those two.
        dao.deleteTypeItems(listOf(items[2]))
        assertEquals(listOf("b", "a"), dao.items("t").map { it.id })
        assertEquals(0xFF00FF00, dao.types().single().color)
    }

    @Test
    fun taskDoneSaveAndClear() = runBlocking {
        val tasks = db.tasks()
        tasks.save(TaskDoneEntity("e1", 1L))
        // A second save for e1 replaces the first, so e1 ends with time 2; clearing e2 leaves e1
        // as the only row.
        tasks.save(TaskDoneEntity("e1", 2L))
        tasks.save(TaskDoneEntity("e2", 3L))
        tasks.clear("e2")
        assertEquals(listOf(TaskDoneEntity("e1", 2L)), tasks.observeDone().first())
    }

    @Test
    fun attributesObservedNewestFirst() = runBlocking {
        val attributes = db.attributes()
        attributes.save(AttributeEntity("a", "金额", "money", false, 1L, 1L, null))
        attributes.save(AttributeEntity("b", "备注", "text", false, 2L, 2L, "t"))
        attributes.save(AttributeEntity("c", "地点", "text", false, 2L, 2L, null))
        // Re-saving a replaces its row, so all() holds one a, now archived; archived rows still
        // appear in observeAll.
        attributes.save(AttributeEntity("a", "金额", "money", true, 1L, 3L, null))
        // The order c, b, a follows the fifth argument descending (2, 2, 1), with c ahead of b on
        // the tie; raising a's sixth argument to 3 does not move it forward.
        assertEquals(listOf("c", "b", "a"), attributes.observeAll().first().map { it.id })
        assertEquals(true, attributes.all().first { it.id == "a" }.archived)
    }

    @Test
    fun repairArchivesEventsOfArchivedTypesAndSyncsAppearance() = runBlocking {
        // gone is archived and live is not; e3 points at a type id that has no row at all.
        dao.saveType(EventTypeEntity("gone", "旧类型", "☂", 2L, 1, true, 1L, 1L))
        dao.saveType(EventTypeEntity("live", "新名", "✿", 3L, 2, false, 1L, 1L))
        dao.saveRecords(listOf(event("e1", "gone"), event("e2", "live"), event("e3", "missing")))
        // e1 is archived with its type, while e3 survives because its type is missing rather than
        // archived.
        dao.archiveEventsOfArchivedTypes()
        // e2 takes name, icon and color from live, and e3 keeps its own "旧名", "★" and 1 because it
        // has no type row to copy from; titles are never changed.
        dao.syncEventAppearance()
        val active = dao.observeActiveRecords().first().associateBy { it.id }
        assertEquals(setOf("e2", "e3"), active.keys)
        assertEquals(listOf("新名", "✿", 3L, "标题e2"), active.getValue("e2").let { listOf(it.typeName, it.icon, it.color, it.title) })
        assertEquals(listOf("旧名", "★", 1L), active.getValue("e3").let { listOf(it.typeName, it.icon, it.color) })
    }
}
