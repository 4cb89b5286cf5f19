/*
 * Deletes an invoice by id without touching UI state callbacks.
 */
package com.oblevia.myapplication.feature.invoice

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

internal suspend fun deleteInvoiceReportingError(
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    onError: (String) -> Unit,
) {
    try {
        db.events().deleteInvoice(invoice.id)
    } catch (e: Exception) {
        // Errors are swallowed after reporting, so the caller's coroutine continues normally.
        onError("删除失败")
    }
}
