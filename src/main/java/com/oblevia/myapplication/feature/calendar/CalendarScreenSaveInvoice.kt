/*
 * Saves a copy of the invoice with the edited note and the current time as updatedAt, then closes
 * the invoice detail. Unlike the attachment handlers, it reloads nothing, and a failed save sets
 * detailError.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

internal suspend fun saveCalendarInvoice(
    database: CalendarDatabase,
    invoice: InvoiceEntity,
    note: MutableState<String>,
    invoiceDetail: MutableState<InvoiceEntity?>,
    detailError: MutableState<String?>,
) {
    try {
        database.events().saveInvoice(invoice.copy(note = note.value, updatedAt = System.currentTimeMillis()))
        invoiceDetail.value = null
    } catch (e: Exception) {
        detailError.value = "保存失败，请重试"
    }
}
