/*
 * Tests BackupManager against the Robolectric app database. fill() writes rows to five tables, and
 * snapshot() reads those same tables back for whole-value comparison. A round trip of export,
 * inspect and restore must reproduce the snapshot even after the data has been changed in between.
 * Archives that are broken or altered, built by hand with zip() and sha256(), must be refused with
 * a specific message, or must fail on restore, without touching the stored rows.
 */
package com.oblevia.myapplication.core.backup

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.SettingEntity
import com.oblevia.myapplication.core.database.TaskDoneEntity
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.zip.ZipFile
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = CalendarDatabase.get(context)
    private val manager = BackupManager(context, db)
    @get:Rule val temp = TemporaryFolder()

    /**
     * Its id is used by the invoice and the task-done row in fill(), and the file row's id by the
     * invoice.
     */
    private val event = EventEntity("e1", "2026-03-01", "t1", "体检", "体检", "♥", 0xFFAA00L, 2, null, true, 10, sortOrder = 3)
    private val file = FileRefEntity("f1", "content://x/1", "发票.pdf", null, 2048, true, "ab", "doc1", 11)

    private suspend fun fill() {
        val dao = db.events()
        dao.saveRecords(listOf(event))
        dao.saveFiles(listOf(file))
        dao.insertInvoices(listOf(InvoiceEntity("i1", "f1", "午饭", "e1", 12, 13)))
        // Stored under the enum name rather than the storage value, which AppTheme.of also
        // accepts.
        dao.saveSetting(SettingEntity("theme", "KUROMI"))
        db.tasks().save(TaskDoneEntity("e1", 14))
    }

    /**
     * Lists compare element by element, so row order and every field must survive the round trip.
     */
    private suspend fun snapshot() = listOf(
        db.events().observeActiveRecords().first(), db.events().files(), db.events().invoices(),
        db.events().observeSettings().first(), db.tasks().observeDone().first(),
    )

    /**
     * Writes each map entry as one zip entry, in the map's order, and returns a file Uri that
     * BackupManager can read.
     */
    private fun zip(name: String, entries: Map<String, ByteArray>): Uri {
        val target = temp.newFile(name)
        ZipOutputStream(target.outputStream()).use { zip ->
            entries.forEach { (entry, bytes) -> zip.putNextEntry(ZipEntry(entry)); zip.write(bytes); zip.closeEntry() }
        }
        return Uri.fromFile(target)
    }

    /**
     * Lowercase hex, two digits per byte even for negative bytes (-1 gives "ff"), so a 32-byte
     * digest gives 64 characters.
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Expects validateBackup to throw; the !! fails the test with a NullPointerException if it
     * does not.
     */
    private fun refused(uri: Uri): String? = runBlocking {
        runCatching { manager.validateBackup(uri) }.exceptionOrNull()!!.message
    }

    @Test
    fun exportValidateAndRestoreBringTheRowsBack() = runBlocking {
        fill()
        val before = snapshot()
        val uri = Uri.fromFile(File(temp.root, "backup.zip"))
        manager.export(uri)

        val backup = manager.inspect(uri)
        // Every one of the ten tables is listed, including those fill() leaves empty at 0.
        assertEquals(
            mapOf(
                "attribute_definitions" to 0, "event_types" to 0, "event_type_items" to 0, "event_records" to 1,
                "record_items" to 0, "file_refs" to 1, "event_item_file_links" to 0, "invoices" to 1,
                "app_settings" to 1, "task_done" to 1,
            ),
            backup.counts,
        )

        // Edits e1, adds e2, deletes the invoice, adds a setting and clears the task, so an equal
        // snapshot after restore means the restore replaced the data rather than merging it.
        db.events().saveRecords(listOf(event.copy(title = "改了"), event.copy(id = "e2")))
        db.events().deleteInvoice("i1")
        db.events().saveSetting(SettingEntity("pool.speed", "5"))
        db.tasks().clear("e1")
        manager.restoreBackup(backup)
        assertEquals(before, snapshot())
    }

    @Test
    fun refusedBackupsLeaveTheDataAsItWas() = runBlocking {
        fill()
        val before = snapshot()
        val exported = Uri.fromFile(File(temp.root, "backup.zip"))
        manager.exportBackup(exported)
        // Reads every entry into memory so single entries can be swapped out below.
        val entries = ZipFile(exported.path!!).use { zip -> zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes() } }
        val data = entries.getValue("data.json")

        assertEquals("不是有效的备份文件", refused(Uri.fromFile(temp.newFile("notes.txt").apply { writeText("hello") })))
        val tampered = String(data).replace("午饭", "晚饭").toByteArray()
        // The edited data.json keeps the old checksum entry.
        assertEquals("备份校验和不匹配", refused(zip("tampered.zip", entries + ("data.json" to tampered))))
        val huge = temp.newFile("huge.zip")
        // A sparse file one byte past 100 MiB (104857601 bytes), with no zip content at all.
        RandomAccessFile(huge, "rw").use { it.setLength(100L * 1024 * 1024 + 1) }
        assertEquals("文件超过大小限制", refused(Uri.fromFile(huge)))

        // A backup that passes the checks but breaks a key on restore changes nothing.
        val json = JSONObject(String(data))
        val settings = json.getJSONObject("tables").getJSONArray("app_settings")
        // Appends a copy of the first settings row, giving two rows with one key.
        settings.put(settings.getJSONArray(0))
        val broken = json.toString().toByteArray()
        // A fresh checksum lets the duplicate pass inspection, which reports both rows.
        val duplicate = manager.inspect(zip("duplicate.zip", mapOf("data.json" to broken, "checksum.sha256" to sha256(broken).toByteArray())))
        assertEquals(2, duplicate.counts["app_settings"])
        assertThrows(Exception::class.java) { runBlocking { manager.restore(duplicate) } }
        // The failed restore left every table exactly as fill() wrote it.
        assertEquals(before, snapshot())
    }
}
