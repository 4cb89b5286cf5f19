/*
 * Saves the pending file references, then creates one new invoice per pending file, each with a
 * fresh UUID. The invoices are optionally bound to eventId and carry the note entered for that
 * file.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import java.util.UUID

// 保存发票列表。
internal class SaveInvoicesTask(
    private val eventId: String?,
    private val db: CalendarDatabase,
    private val pending: MutableState<List<FileRefEntity>>,
    private val notes: MutableState<Map<String, String>>,
) {
    suspend operator fun invoke() {
        // A null eventId saves unbound invoices. A non-null eventId must have the invoice module
        // enabled, or check throws before anything is written.
        check(eventId == null || db.events().hasInvoiceModule(eventId) != 0) { "事件未启用发票模块" }
        // Every invoice in one call shares this timestamp for both createdAt and updatedAt.
        val now = System.currentTimeMillis()
        db.events().saveFiles(getPending(pending))
        getPending(pending).forEach { file ->
            db.events().saveInvoice(
                InvoiceEntity(
                    id = UUID.randomUUID().toString(),
                    fileId = file.id,
                    note = getNotes(notes)[file.id].orEmpty(),
                    eventId = eventId,
                    createdAt = now,
                    updatedAt = now,
                ),
            )
        }
    }
}
