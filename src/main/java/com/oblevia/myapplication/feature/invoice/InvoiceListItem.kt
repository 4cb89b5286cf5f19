/*
 * Draws the invoice at a given index as an InvoiceTicket. It pairs the invoice with its file
 * reference and event record, and wraps the open callback so that a tap hands that invoice back.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity

class InvoiceListItem(
    private val items: List<InvoiceEntity>,
    private val references: Map<String, FileRefEntity>,
    private val records: List<EventEntity>,
    private val onOpenInvoice: (InvoiceEntity) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val invoice = items[index]
            // Scans records for the first event whose id equals the invoice's eventId and gives
            // null if none matches; the reference lookup below also gives null for an unknown
            // fileId.
            val ticketRecord = records.firstOrNull { it.id == invoice.eventId }
            // Remembered click handler, recreated when the callback or the invoice changes
            val ticketClick = remember(onOpenInvoice, invoice) {
                { onOpenInvoice(invoice) }
            }
            InvoiceTicket(
                invoice, references[invoice.fileId], ticketRecord,
                ticketClick,
            )
    }
}
