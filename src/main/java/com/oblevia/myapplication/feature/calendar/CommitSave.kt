/*
 * Writes one save to the database through the events DAO in a fixed order: records, their items,
 * files, file links, invoices, then invoice-to-record binds stamped with now. Because it is a
 * suspend function, it must run in a coroutine.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.core.database.ItemFileLink
import com.oblevia.myapplication.core.database.RecordItemEntity

/**
 * 依次把记录、条目、文件、关联、发票写库，再把发票绑定到记录（DAO 方法为 suspend，故在协程里调用）。
 */
suspend fun commitSave(
    db: CalendarDatabase,
    records: List<EventEntity>,
    recordItems: List<RecordItemEntity>,
    files: List<FileRefEntity>,
    links: List<ItemFileLink>,
    invoices: List<InvoiceEntity>,
    binds: List<Pair<String, String>>,
    now: Long
) {
    db.events().saveRecords(records)
    db.events().saveRecordItems(recordItems)
    // Empty file and link lists skip their DAO call, while records and items are passed on even
    // when empty.
    if (files.isNotEmpty()) db.events().saveFiles(files)
    if (links.isNotEmpty()) db.events().saveLinks(links)
    invoices.forEach { db.events().saveInvoice(it) }
    binds.forEach { (invoiceId, eventId) -> db.events().bindInvoice(invoiceId, eventId, now) }
}
