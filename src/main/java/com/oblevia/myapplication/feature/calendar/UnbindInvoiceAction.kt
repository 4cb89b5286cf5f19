/*
 * Detaches an invoice from its event by saving a copy with a null eventId and a fresh updatedAt,
 * then clears invoiceDetail.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

// 解除发票与事件的绑定，失败时提示错误。
internal suspend fun unbindInvoice(
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    invoiceDetail: MutableState<InvoiceEntity?>,
    detailError: MutableState<String?>
) {
    try {
        db.events().saveInvoice(invoice.copy(eventId = null, updatedAt = System.currentTimeMillis()))
        invoiceDetail.value = null
    } catch (e: Exception) {
        // On failure invoiceDetail keeps its value and only the error message is set.
        detailError.value = "解除绑定失败"
    }
}
