/*
 * Writes and reads zip backups of the database tables listed in `tables`. Export reads every table
 * inside one read transaction, turns the rows into JSON and writes that JSON plus its SHA-256 hex
 * as two zip entries. Import has two steps: inspect reads the zip within size limits, checks the
 * checksum and the shape of every row, and returns a ValidatedBackup. Restore then empties and
 * refills all tables in one write transaction. Export, inspect and restore all walk `tables`, so
 * its order and column lists are shared by all three.
 */
package com.oblevia.myapplication.core.backup

import android.content.Context
import android.net.Uri
import androidx.room.util.performSuspending
import androidx.sqlite.SQLITE_DATA_FLOAT
import androidx.sqlite.SQLITE_DATA_INTEGER
import androidx.sqlite.SQLITE_DATA_NULL
import com.oblevia.myapplication.core.database.CalendarDatabase
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lowercase hex with two digits per byte, so byte 0x0A becomes "0a" and a SHA-256 digest is always
 * 64 characters.
 */
private fun hash(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it.toInt() and 0xFF) }

/**
 * Caps the total of all uncompressed entries read by inspect at 300 MiB; MAX_ZIP caps the packed
 * file at 100 MiB.
 */
private const val MAX_UNPACKED = 300 * 1024 * 1024
private const val MAX_ZIP = 100 * 1024 * 1024

/**
 * Copies the stream into memory and fails with IllegalArgumentException once the total would pass
 * limit; a limit of 0 accepts only an empty stream.
 */
private fun readLimited(input: InputStream, limit: Int): ByteArray {
    require(limit >= 0) { "文件过大" }
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(8192)
    while (true) {
        val n = input.read(buffer)
        if (n < 0) break
        // The check runs before each write. With limit 10000, a first 8192-byte chunk passes and a
        // second fails at 16384, so no partial result is returned.
        require(out.size().toLong() + n <= limit) { "文件超过大小限制" }
        out.write(buffer, 0, n)
    }
    return out.toByteArray()
}

/**
 * Ordered map: export and insert follow this order and restore deletes in its reverse. Each column
 * list also fixes where every value sits inside a backed-up row array.
 */
private val tables = linkedMapOf(
    "attribute_definitions" to listOf("id", "name", "componentKey", "archived", "createdAt", "updatedAt", "typeId"),
    "event_types" to listOf("id", "name", "icon", "color", "revision", "archived", "createdAt", "updatedAt"),
    "event_type_items" to listOf("id", "typeId", "kind", "refId", "position", "required"),
    "event_records" to listOf("id", "date", "typeId", "typeName", "title", "icon", "color", "revision", "batchId", "needsCompletion", "createdAt", "archived", "sortOrder"),
    "record_items" to listOf("id", "recordId", "kind", "refId", "label", "componentKey", "position", "required", "value"),
    "file_refs" to listOf("id", "uri", "name", "mime", "size", "persisted", "hash", "storageKey", "createdAt"),
    "event_item_file_links" to listOf("itemId", "fileId", "position", "note"),
    "invoices" to listOf("id", "fileId", "note", "eventId", "createdAt", "updatedAt"),
    "app_settings" to listOf("key", "value"),
    "task_done" to listOf("eventId", "doneAt")
)

private const val DATA_ENTRY = "data.json"
private const val CHECKSUM_ENTRY = "checksum.sha256"
private const val NOT_A_BACKUP = "不是有效的备份文件"

/** A backup that passed validation: its rows by table, in the column order of `tables`. */
class ValidatedBackup internal constructor(val counts: Map<String, Int>, internal val rows: Map<String, List<List<Any?>>>)

/**
 * Zip backup of the ten `tables`: "data.json" holds each table's rows as arrays in the column
 * order of `tables`, "checksum.sha256" its SHA-256. Settings calls exportBackup / validateBackup /
 * restoreBackup, the helpers beside it export / inspect / restore: both names reach one code.
 */
class BackupManager(private val context: Context, private val db: CalendarDatabase) {

    suspend fun export(uri: Uri) {
        // Read-only transaction, so all tables come from one consistent state.
        val data = performSuspending(db, true, true) { connection ->
            val json = JSONObject()
            tables.forEach { (table, columns) ->
                val rows = JSONArray()
                connection.prepare("SELECT ${columns.joinToString(",") { "`$it`" }} FROM `$table`").use { statement ->
                    while (statement.step()) {
                        val row = JSONArray()
                        columns.indices.forEach { i ->
                            row.put(
                                when (statement.getColumnType(i)) {
                                    SQLITE_DATA_NULL -> JSONObject.NULL
                                    SQLITE_DATA_INTEGER -> statement.getLong(i)
                                    SQLITE_DATA_FLOAT -> statement.getDouble(i)
                                    else -> statement.getText(i)
                                }
                            )
                        }
                        rows.put(row)
                    }
                }
                json.put(table, rows)
            }
            // The envelope is {"version":1,"tables":{table:[[...],...]}}, encoded as UTF-8 bytes.
            JSONObject().put("version", 1).put("tables", json).toString().toByteArray()
        }
        // The file is opened only after all rows are serialised, so a failed query never touches
        // the target.
        withContext(Dispatchers.IO) {
            checkNotNull(context.contentResolver.openOutputStream(uri)) { "无法写入备份文件" }.use { output ->
                ZipOutputStream(output).use { zip ->
                    zip.putNextEntry(ZipEntry(DATA_ENTRY)); zip.write(data); zip.closeEntry()
                    // The checksum entry holds the hex digest of exactly the bytes written to
                    // data.json, which inspect recomputes.
                    zip.putNextEntry(ZipEntry(CHECKSUM_ENTRY)); zip.write(hash(data).toByteArray()); zip.closeEntry()
                }
            }
        }
    }

    /** Reads the zip within MAX_ZIP (packed) and MAX_UNPACKED (all entries together) and checks it. */
    suspend fun inspect(uri: Uri): ValidatedBackup = withContext(Dispatchers.IO) {
        // The whole packed file is buffered, and a file over 100 MiB fails before any entry is
        // parsed.
        val packed = checkNotNull(context.contentResolver.openInputStream(uri)) { "无法读取备份文件" }.use { readLimited(it, MAX_ZIP) }
        val entries = mutableMapOf<String, ByteArray>()
        var unpacked = 0
        ZipInputStream(ByteArrayInputStream(packed)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                // Each entry gets only the budget that is left: after a 200 MiB entry, the next
                // may hold at most 100 MiB, and once the budget reaches zero only empty entries
                // pass.
                val bytes = readLimited(zip, MAX_UNPACKED - unpacked)
                unpacked += bytes.size
                // An entry with a repeated name replaces the earlier one; entries other than the
                // two known names are read but ignored.
                entries[entry.name] = bytes
            }
        }
        val data = entries[DATA_ENTRY]
        val checksum = entries[CHECKSUM_ENTRY]
        require(data != null && checksum != null) { NOT_A_BACKUP }
        // Trimming lets a checksum entry with a trailing newline or spaces still match.
        require(hash(data) == String(checksum).trim()) { "备份校验和不匹配" }
        // Malformed JSON and a missing "tables" object both become null and so NOT_A_BACKUP; the
        // version field is not read.
        val json = runCatching { JSONObject(String(data)).getJSONObject("tables") }.getOrNull()
        requireNotNull(json) { NOT_A_BACKUP }
        // Every listed table must be present as an array, extra tables are ignored, and mapValues
        // keeps the order of `tables`.
        val rows = tables.mapValues { (table, columns) ->
            val array = json.optJSONArray(table)
            requireNotNull(array) { NOT_A_BACKUP }
            List(array.length()) { index ->
                val row = array.optJSONArray(index)
                // A row must be an array with exactly one value per column. For example, a 6-value
                // row for attribute_definitions' 7 columns rejects the whole file.
                require(row != null && row.length() == columns.size) { NOT_A_BACKUP }
                // JSONObject.NULL becomes Kotlin null, so restore can bind SQL NULL.
                List(columns.size) { row.get(it).takeIf { value -> value != JSONObject.NULL } }
            }
        }
        // counts maps each table to its number of rows, for example 0 for an empty table.
        ValidatedBackup(rows.mapValues { it.value.size }, rows)
    }

    /** Replaces every table's rows with the backup's, all in one transaction. */
    suspend fun restore(backup: ValidatedBackup) {
        // Runs as one write transaction: if any delete or insert throws, everything rolls back and
        // the old data stays.
        performSuspending(db, false, true) { connection ->
            tables.keys.reversed().forEach { table -> connection.prepare("DELETE FROM `$table`").use { it.step() } }
            tables.forEach { (table, columns) ->
                val sql = "INSERT INTO `$table` (${columns.joinToString(",") { "`$it`" }}) VALUES (${columns.joinToString(",") { "?" }})"
                connection.prepare(sql).use { statement ->
                    backup.rows.getValue(table).forEach { row ->
                        statement.reset()
                        row.forEachIndexed { i, value ->
                            when (value) {
                                // Parameters are 1-based, so value i goes to parameter i + 1.
                                // Doubles stay floating point, while integer JSON numbers bind as
                                // Long.
                                null -> statement.bindNull(i + 1)
                                is Double, is Float -> statement.bindDouble(i + 1, value.toDouble())
                                is Number -> statement.bindLong(i + 1, value.toLong())
                                is Boolean -> statement.bindBoolean(i + 1, value)
                                else -> statement.bindText(i + 1, value.toString())
                            }
                        }
                        // Executes the insert; an error here throws and rolls back the whole
                        // restore.
                        statement.step()
                    }
                }
            }
        }
    }

    /**
     * These names only delegate, so all behaviour lives in export, inspect and restore.
     */
    suspend fun exportBackup(uri: Uri) = export(uri)

    suspend fun validateBackup(uri: Uri): ValidatedBackup = inspect(uri)

    suspend fun restoreBackup(backup: ValidatedBackup) = restore(backup)
}
