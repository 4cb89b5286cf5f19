/*
 * Checkbox change callback that sets whether one invoice id is in walletPicked, to match the new
 * checked value.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.InvoiceEntity

/**
 * 按新的选中状态把该钱包条目加入或移出 walletPicked。
 */
class WalletCheckChangeAction(
    private val invoice: InvoiceEntity,
    private val walletPicked: MutableState<Set<String>>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Repeats are harmless: adding an id already present or removing an absent one leaves the
        // set's contents unchanged.
        walletPicked.value = if (checked) walletPicked.value + invoice.id else walletPicked.value - invoice.id
    }
}
