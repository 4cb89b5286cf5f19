package com.oblevia.myapplication.feature.invoice

import com.oblevia.myapplication.core.database.InvoiceEntity

/** 汇总页的一组：同一事件类型（key = typeId）下已绑定的发票，latest 为最近的事件日期。 */
data class SummaryGroup(
    val key: String,
    val name: String,
    val invoices: List<InvoiceEntity>,
    val latest: String,
    val icon: String,
    val color: Long,
)
