/*
 * Opens the wallet chooser for one draft by recording its typeId and clearing earlier picks, then
 * loads the list inside a coroutine, so walletItems changes only after both database reads finish.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState

import com.oblevia.myapplication.core.database.CalendarDatabase
import com.oblevia.myapplication.core.database.InvoiceEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadWalletAction(
    private val draft: Draft,
    private val scope: CoroutineScope,
    private val walletTarget: MutableState<String?>,
    private val walletPicked: MutableState<Set<String>>,
    private val db: CalendarDatabase,
    private val walletItems: MutableState<List<Pair<InvoiceEntity, String>>>
) : () -> Unit {
    override fun invoke() {
        walletTarget.value = draft.typeId
        walletPicked.value = emptySet()
        scope.launch {
            // 拉钱包：所有还没挂到日程的发票，显示备注，备注为空时用文件名
            val fileMap = db.events().files().associateBy { it.id }
            walletItems.value = db.events().invoices()
                .filter { it.eventId == null }
                .mapNotNull { invoice -> fileMap[invoice.fileId]?.let { invoice to (invoice.note.ifBlank { it.name }) } }
        }
    }
}
