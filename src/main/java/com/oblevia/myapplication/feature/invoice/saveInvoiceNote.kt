/*
 * Replaces an invoice's note and refreshes its update time, writing the whole row back.
 */
package com.oblevia.myapplication.feature.invoice

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

internal suspend fun saveInvoiceNote(
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    note: String,
    clearSelection: () -> Unit,
    onError: (String) -> Unit,
) {
    try {
        db.events().saveInvoice(invoice.copy(note = note, updatedAt = System.currentTimeMillis()))
        clearSelection()
    } catch (e: Exception) {
        // Selection stays set on failure so the edit can be retried.
        onError("保存失败")
    }
}
