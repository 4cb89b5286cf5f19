/*
 * Renders one invoice row. It looks up the invoice's file reference by fileId and its linked event
 * by eventId, then passes both to InvoiceTicket along with a selection callback.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity

// 准备展示所需数据与操作。
internal class InvoiceTicketItem(
    private val invoice: InvoiceEntity,
    private val references: MutableState<Map<String, FileRefEntity>>,
        private val records: State<List<EventEntity>>,
    private val selected: MutableState<InvoiceEntity?>,
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        val file = getReferences(references)[invoice.fileId]
        // Null when no record's id matches invoice.eventId, so InvoiceTicket can receive no event.
        val event = getRecords(records).firstOrNull { it.id == invoice.eventId }
        // Keyed on invoice, so recompositions reuse one lambda until the invoice changes.
        // Selecting also clears any shown error.
        val onSelect = remember(invoice) {
            {
                setSelected(selected, invoice)
                setError(error, null)
            }
        }
        InvoiceTicket(invoice, file, event, onSelect)
    }
}
