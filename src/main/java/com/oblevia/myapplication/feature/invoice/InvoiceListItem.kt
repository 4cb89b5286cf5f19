package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity

class InvoiceListItem(
    private val items: List<InvoiceEntity>,
    private val references: Map<String, FileRefEntity>,
    private val records: List<EventEntity>,
    private val onOpenInvoice: (InvoiceEntity) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Caller-supplied bits for the scope win; only when they are zero is the composer asked,
        // setting 0x4 if it changed and 0x2 if not.
        if (changed and 0x6 == 0) dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        // The same check for the index, in the next bit field: 0x20 for changed, 0x10 for
        // unchanged.
        if (changed and 0x30 == 0) dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        // The body runs unless the masked bits read exactly 0x92.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val invoice = items[index]
            composer.startReplaceGroup(-1043230326)
            // Linear scan per item; null when no event has the invoice's eventId.
            val ticketRecord = records.firstOrNull { it.id == invoice.eventId }
            // Remembered click handler, recreated when the callback or the invoice changes
            val invalid = composer.changed(onOpenInvoice) or composer.changed(invoice)
            var ticketClick = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, so the first composition always builds
            // the handler.
            if (invalid || ticketClick === Composer.Empty) {
                ticketClick = { onOpenInvoice(invoice) }
                composer.updateRememberedValue(ticketClick)
            }
            @Suppress("UNCHECKED_CAST")
            InvoiceTicket(
                invoice, references[invoice.fileId], ticketRecord,
                ticketClick as () -> Unit,
            )
            // Must pair with startReplaceGroup before the trace ends, or the composer's groups go
            // out of step.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reuses the previous output of this item unchanged.
            composer.skipToGroupEnd()
        }
    }
}
