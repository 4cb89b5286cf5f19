package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InvoiceDeleteClick(
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val invoice: InvoiceEntity,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The click returns at once; deleteWalletInvoice runs in a coroutine tied to scope and is
        // cancelled with it.
        scope.launch {
            deleteWalletInvoice(db, invoice, error)
        }
    }

}
