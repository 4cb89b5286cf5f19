/*
 * Detaches an invoice from its event by saving a copy with a null eventId and a fresh update time.
 */
package com.oblevia.myapplication.feature.invoice

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

internal suspend fun unbindInvoice(
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    clearSelection: () -> Unit,
    onError: (String) -> Unit,
) {
    try {
        db.events().saveInvoice(invoice.copy(eventId = null, updatedAt = System.currentTimeMillis()))
        clearSelection()
    } catch (e: Exception) {
        // Selection is kept when the save fails.
        onError("解绑失败")
    }
}
