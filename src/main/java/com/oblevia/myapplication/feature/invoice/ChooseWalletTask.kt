/*
 * Binds an existing invoice to an event inside one database transaction, then closes the wallet
 * chooser whether the bind succeeded or failed. Any exception from the transaction is turned into
 * a user-facing error message.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

// 从钱包绑定发票到记录。
internal class ChooseWalletTask(
    private val db: CalendarDatabase,
    private val eventId: String,
    private val invoice: InvoiceEntity,
    private val chooseWallet: MutableState<Boolean>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        try {
            db.withTransaction {
                check(db.events().hasInvoiceModule(eventId) > 0)
                val latest = checkNotNull(db.events().invoice(invoice.id))
                // The invoice is re-read inside the transaction, so one already bound to an event
                // fails this check. The transaction then rolls back and control lands in the
                // catch.
                check(latest.eventId == null)
                db.events().saveInvoice(latest.copy(eventId = eventId, updatedAt = System.currentTimeMillis()))
            }
            setChooseWallet(chooseWallet, false)
        } catch (e: Exception) {
            setError(error, "绑定失败，发票可能已被使用")
            setChooseWallet(chooseWallet, false)
        }
    }
}
