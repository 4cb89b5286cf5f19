/*
 * Moves an invoice onto an event in one Room transaction, re-reading the stored row so a stale
 * copy cannot undo a concurrent rebind.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.InvoiceEntity

internal suspend fun bindInvoice(
    db: CalendarDatabase,
    event: EventEntity,
    invoice: InvoiceEntity,
    clearSelection: () -> Unit,
    clearTarget: () -> Unit,
    onError: (String) -> Unit,
) {
    try {
        db.withTransaction {
            val eventDao = db.events()
            // The event must still have an invoice module and the invoice must not have been rebound meanwhile
            check(eventDao.hasInvoiceModule(event.id) > 0)
            // Any failed check throws, rolling the transaction back and reaching the catch below.
            val currentInvoice = checkNotNull(eventDao.invoice(invoice.id))
            check(currentInvoice.eventId == invoice.eventId)
            // Copies the freshly read row, not the caller's.
            eventDao.saveInvoice(currentInvoice.copy(eventId = event.id, updatedAt = System.currentTimeMillis()))
        }
        clearSelection()
        clearTarget()
    } catch (e: Exception) {
        onError("绑定失败，请重试")
        // The target is cleared either way; selection is kept on failure.
        clearTarget()
    }
}
