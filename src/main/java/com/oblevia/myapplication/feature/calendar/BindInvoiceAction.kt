/*
 * Binds an invoice to an event by saving a copy whose eventId is the target's id and whose
 * updatedAt is the current time in milliseconds.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.InvoiceEntity

// 把发票绑定到目标事件，失败时提示错误。
internal suspend fun bindInvoice(
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    target: EventEntity,
    walletTarget: MutableState<EventEntity?>,
    detailError: MutableState<String?>
) {
    try {
        db.events().saveInvoice(
            invoice.copy(
                eventId = target.id,
                updatedAt = System.currentTimeMillis()
            )
        )
        walletTarget.value = null
    } catch (e: Exception) {
        detailError.value = "绑定失败，请重试"
        // walletTarget is reset to null on failure as well as on success, and only this path sets
        // detailError.
        walletTarget.value = null
    }
}
