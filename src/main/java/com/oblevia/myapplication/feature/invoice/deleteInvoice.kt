/*
 * Deletes an invoice by id, then reports completion through callbacks.
 */
package com.oblevia.myapplication.feature.invoice

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

internal suspend fun deleteInvoice(
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    clearSelection: () -> Unit,
    finishDeleting: () -> Unit,
    onError: (String) -> Unit,
) {
    try {
        db.events().deleteInvoice(invoice.id)
        clearSelection()
        finishDeleting()
    } catch (e: Exception) {
        onError("删除失败")
        // finishDeleting runs on success and failure alike, while selection is cleared only after
        // a successful delete.
        finishDeleting()
    }
}
