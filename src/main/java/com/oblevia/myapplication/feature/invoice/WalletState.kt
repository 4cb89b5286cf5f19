/*
 * Gathers the small helpers the wallet callbacks share: one-line setters and getters over Compose
 * state holders, and adapters that build a callable object and invoke it. The delete path starts
 * at walletDeleteAction, which returns an InvoiceDeleteClick. Invoking that click launches
 * deleteWalletInvoice in the given scope, which passes the invoice to deleteInvoiceReportingError
 * and routes any reported message into error through setError. WalletSwipeContent and
 * persistWalletEvent each build their object and call it at once, so nothing is kept between
 * calls.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.EventEntity
import com.oblevia.myapplication.core.database.FileRefEntity
import com.oblevia.myapplication.core.database.InvoiceEntity
import kotlinx.coroutines.CoroutineScope

// 票夹各个回调共用的状态读写，以及它们之间的衔接。

/** 票夹里发票所绑定的记录就是日历事件。 */
internal typealias InvoiceRecord = EventEntity

internal fun setChooseWallet(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setError(state: MutableState<String?>, value: String?) {
    state.value = value
}

internal fun setSelected(state: MutableState<InvoiceEntity?>, value: InvoiceEntity?) {
    state.value = value
}

/**
 * Returns the current value; a read made during composition subscribes that composition to later
 * changes of the holder.
 */
internal fun getReferences(state: MutableState<Map<String, FileRefEntity>>): Map<String, FileRefEntity> = state.value

internal fun getRecords(state: State<List<EventEntity>>): List<EventEntity> = state.value

internal fun getPending(state: MutableState<List<FileRefEntity>>): List<FileRefEntity> = state.value

internal fun getNotes(state: MutableState<Map<String, String>>): Map<String, String> = state.value

/** 左滑删除一张票据：只删票据记录，失败时写入 error。 */
internal suspend fun deleteWalletInvoice(db: CalendarDatabase, invoice: InvoiceEntity, error: MutableState<String?>) {
    deleteInvoiceReportingError(db, invoice) { setError(error, it) }
}

/**
 * Returns a new click object on each call; the delete starts only when the object is invoked, not
 * when it is built.
 */
internal fun walletDeleteAction(
    scope: CoroutineScope,
    db: CalendarDatabase,
    invoice: InvoiceEntity,
    error: MutableState<String?>,
): () -> Unit = InvoiceDeleteClick(scope, db, invoice, error)

@Composable
internal fun WalletSwipeContent(
    invoice: InvoiceEntity,
    references: MutableState<Map<String, FileRefEntity>>,
    records: State<List<InvoiceRecord>>,
    selected: MutableState<InvoiceEntity?>,
    error: MutableState<String?>,
) {
    InvoiceTicketItem(invoice, references, records, selected, error)()
}

/** 在调用方的事务里保存一个事件的待添加文件与备注。 */
internal suspend fun persistWalletEvent(
    eventId: String,
    database: CalendarDatabase,
    pending: MutableState<List<FileRefEntity>>,
    notes: MutableState<Map<String, String>>,
) {
    SaveInvoicesTask(eventId, database, pending, notes)()
}
