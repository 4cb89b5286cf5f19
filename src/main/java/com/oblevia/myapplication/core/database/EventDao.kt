package com.oblevia.myapplication.core.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/** Everything the screens read and write, but attributes and done tasks. */
@Dao
interface EventDao {
    // Settings: theme, pool.speed, pool.favorites (JSON array), repair.v9.
    @Query("SELECT * FROM app_settings")
    fun observeSettings(): Flow<List<SettingEntity>>
    @Upsert
    suspend fun saveSetting(setting: SettingEntity)

    // Event types and their items (kind ATTRIBUTE or MODULE), items in position order.
    @Query("SELECT * FROM event_types ORDER BY createdAt, id")
    fun observeTypes(): Flow<List<EventTypeEntity>>
    @Query("SELECT * FROM event_types ORDER BY createdAt, id")
    suspend fun types(): List<EventTypeEntity>
    @Upsert
    suspend fun saveType(type: EventTypeEntity)
    @Delete
    suspend fun deleteType(type: EventTypeEntity)
    @Query("SELECT * FROM event_type_items WHERE typeId = :typeId ORDER BY position")
    suspend fun items(typeId: String): List<TypeItemEntity>
    @Upsert
    suspend fun saveTypeItems(items: List<TypeItemEntity>)
    @Delete
    suspend fun deleteTypeItems(items: List<TypeItemEntity>)

    // Event records (archived ones are deleted for the user) and their items.
    @Query("SELECT * FROM event_records WHERE archived = 0 ORDER BY date, sortOrder, createdAt")
    fun observeActiveRecords(): Flow<List<EventEntity>>
    @Upsert
    suspend fun saveRecords(records: List<EventEntity>)
    @Insert
    suspend fun insertRecords(records: List<EventEntity>)
    @Query("SELECT * FROM record_items WHERE recordId = :eventId ORDER BY position")
    suspend fun recordItems(eventId: String): List<RecordItemEntity>
    @Query("SELECT * FROM record_items ORDER BY recordId, position")
    suspend fun allRecordItems(): List<RecordItemEntity>
    @Upsert
    suspend fun saveRecordItems(items: List<RecordItemEntity>)
    @Insert
    suspend fun insertRecordItems(items: List<RecordItemEntity>)

    // One-off repair: events of archived types are archived, and every event shows its type's current name, icon and color.
    @Query("UPDATE event_records SET archived = 1 WHERE archived = 0 AND typeId IN (SELECT id FROM event_types WHERE archived = 1)")
    suspend fun archiveEventsOfArchivedTypes()
    @Query("UPDATE event_records SET typeName = (SELECT name FROM event_types WHERE event_types.id = event_records.typeId), icon = (SELECT icon FROM event_types WHERE event_types.id = event_records.typeId), color = (SELECT color FROM event_types WHERE event_types.id = event_records.typeId) WHERE typeId IN (SELECT id FROM event_types)")
    suspend fun syncEventAppearance()

    // File references; file and fileRef are the same lookup under its two callers' names.
    @Query("SELECT * FROM file_refs ORDER BY createdAt DESC")
    suspend fun files(): List<FileRefEntity>
    @Query("SELECT * FROM file_refs WHERE id = :id")
    suspend fun file(id: String): FileRefEntity?
    suspend fun fileRef(id: String): FileRefEntity? = file(id)
    @Upsert
    suspend fun saveFiles(files: List<FileRefEntity>)
    @Insert
    suspend fun insertFileRefs(files: List<FileRefEntity>)
    /** The note of a file is kept on its invoices and on its links alike. */
    @Transaction
    suspend fun updateFileNote(fileId: String, note: String) {
        updateInvoiceNoteByFile(fileId, note)
        updateLinkNoteByFile(fileId, note)
    }

    // Links between record items and files.
    @Query("SELECT * FROM event_item_file_links ORDER BY itemId, position")
    suspend fun allLinks(): List<ItemFileLink>
    @Upsert
    suspend fun saveLinks(links: List<ItemFileLink>)
    @Insert
    suspend fun insertItemFileLinks(links: List<ItemFileLink>)
    @Query("DELETE FROM event_item_file_links WHERE itemId = :itemId AND fileId = :fileId")
    suspend fun deleteLink(itemId: String, fileId: String)
    @Query("UPDATE event_item_file_links SET note = :note WHERE itemId = :itemId AND fileId = :fileId")
    suspend fun updateLinkNote(itemId: String, fileId: String, note: String)
    @Query("UPDATE event_item_file_links SET note = :note WHERE fileId = :fileId")
    suspend fun updateLinkNoteByFile(fileId: String, note: String)

    // Invoices; eventId NULL means unbound (in the wallet).
    @Query("SELECT * FROM invoices ORDER BY createdAt DESC, id")
    fun observeInvoices(): Flow<List<InvoiceEntity>>
    @Query("SELECT * FROM invoices ORDER BY createdAt DESC, id")
    suspend fun invoices(): List<InvoiceEntity>
    @Query("SELECT * FROM invoices WHERE eventId IS NULL ORDER BY createdAt DESC, id")
    suspend fun unboundInvoices(): List<InvoiceEntity>
    @Query("SELECT * FROM invoices WHERE id = :id")
    suspend fun invoice(id: String): InvoiceEntity?
    @Upsert
    suspend fun saveInvoice(invoice: InvoiceEntity)
    @Insert
    suspend fun insertInvoices(invoices: List<InvoiceEntity>)
    /** Saves the file and a new invoice on it; an event must have the invoice module. */
    @Transaction
    suspend fun addInvoice(file: FileRefEntity, eventId: String?, note: String) {
        check(eventId == null || hasInvoiceModule(eventId) != 0) { "事件未启用发票模块" }
        val now = System.currentTimeMillis()
        saveFiles(listOf(file))
        saveInvoice(InvoiceEntity(UUID.randomUUID().toString(), file.id, note, eventId, now, now))
    }
    /** Points the invoice at a newly saved file. */
    @Transaction
    suspend fun replaceInvoiceFile(invoiceId: String, file: FileRefEntity) {
        val invoice = checkNotNull(invoice(invoiceId))
        saveFiles(listOf(file))
        saveInvoice(invoice.copy(fileId = file.id, updatedAt = System.currentTimeMillis()))
    }
    @Query("UPDATE invoices SET note = :note, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateInvoiceNote(id: String, note: String, updatedAt: Long = System.currentTimeMillis())
    @Query("UPDATE invoices SET note = :note, updatedAt = :updatedAt WHERE fileId = :fileId")
    suspend fun updateInvoiceNoteByFile(fileId: String, note: String, updatedAt: Long = System.currentTimeMillis())
    /** Binds the invoice (null unbinds it); like addInvoice, an event must have the invoice module. */
    @Transaction
    suspend fun bindInvoice(invoiceId: String, eventId: String?, updatedAt: Long = System.currentTimeMillis()) {
        check(eventId == null || hasInvoiceModule(eventId) != 0) { "事件未启用发票模块" }
        invoice(invoiceId)?.let { saveInvoice(it.copy(eventId = eventId, updatedAt = updatedAt)) }
    }
    @Query("UPDATE invoices SET eventId = NULL, updatedAt = :now WHERE eventId = :eventId")
    suspend fun unbindEventInvoices(eventId: String, now: Long)
    @Delete
    suspend fun deleteInvoice(invoice: InvoiceEntity)
    @Query("DELETE FROM invoices WHERE id = :id")
    suspend fun deleteInvoice(id: String)

    // The invoice module of an event is a record item of kind MODULE.
    @Query("SELECT COUNT(*) FROM record_items WHERE recordId = :eventId AND kind = 'MODULE'")
    suspend fun hasInvoiceModule(eventId: String): Int
    @Query("SELECT DISTINCT recordId FROM record_items WHERE kind = 'MODULE'")
    suspend fun eventIdsWithInvoiceModule(): List<String>
}
