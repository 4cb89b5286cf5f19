/*
 * Renders the invoice at a given index of a lazy list as a swipe-to-delete row: the delete action
 * comes from walletDeleteAction, and the row body is WalletSwipeContent, which receives the shared
 * references, records, selection and error states.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import com.oblevia.myapplication.ui.sketch.SwipeToDelete
import kotlinx.coroutines.CoroutineScope

private class WalletInvoiceItemContent(
    private val items: List<InvoiceEntity>,
    private val scope: CoroutineScope,
    private val db: CalendarDatabase,
    private val errorState: MutableState<String?>,
    private val referencesState: MutableState<Map<String, FileRefEntity>>,
    private val recordsState: State<List<InvoiceRecord>>,
    private val selectedState: MutableState<InvoiceEntity?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val invoice = items[index]
        // The action is rebuilt only when scope, db or invoice changes; errorState is not a key.
        val onDelete = remember(scope, db, invoice) {
            walletDeleteAction(scope, db, invoice, errorState)
        }
        SwipeToDelete(
            prompt = "删除这张票据？",
            note = "只删除票据记录，原始文件仍在设备上。",
            onDelete = onDelete,
        ) {
            WalletSwipeContent(invoice, referencesState, recordsState, selectedState, errorState)
        }
    }
}
