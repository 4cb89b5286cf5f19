/*
 * Click callback that flips one invoice's id in the walletPicked set, based on the checked flag
 * fixed at construction.
 */
package com.oblevia.myapplication.feature.calendar

import androidx.compose.runtime.MutableState
import com.oblevia.myapplication.core.database.InvoiceEntity

/**
 * 按当前选中状态切换该钱包条目在 walletPicked 中的选中。
 */
class WalletCheckAction(
    private val checked: Boolean,
    private val invoice: InvoiceEntity,
    private val walletPicked: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // For example, checked true removes the id and false adds it.
        walletPicked.value = if (checked) walletPicked.value - invoice.id else walletPicked.value + invoice.id
    }
}
