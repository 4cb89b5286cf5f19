package com.oblevia.myapplication.core.backup

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 * Lowercase hex with two characters per byte, so the 32-byte SHA-256 digest becomes 64 characters.
 */
private fun hash(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it.toInt() and 0xFF) }

/**
 * 300 MiB, which is 314,572,800 bytes. 100 MiB below is 104,857,600 bytes. Both fit in Int.
 */
private const val MAX_UNPACKED = 300 * 1024 * 1024
private const val MAX_ZIP = 100 * 1024 * 1024

/**
 * Reads the whole stream into memory. It throws IllegalArgumentException as soon as the total
 * would pass the limit. A total exactly equal to the limit is accepted.
 */
private fun readLimited(input: InputStream, limit: Int): ByteArray {
    require(limit >= 0) { "文件过大" }
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(8192)
    while (true) {
        val n = input.read(buffer)
        if (n < 0) break
        // The check runs before writing, so the buffer never holds more than the limit. Long
        // addition avoids Int overflow.
        require(out.size().toLong() + n <= limit) { "文件超过大小限制" }
        out.write(buffer, 0, n)
    }
    return out.toByteArray()
}

/**
 * linkedMapOf keeps this listing order. Each column list uses the same order as that table's
 * columns in the DAOs.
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
