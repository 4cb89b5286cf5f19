/*
 * Sorts items by position and maps each one to a short text based on its kind or component. Empty
 * results are dropped and the rest are joined with " · ". decodeItem supplies the text for amounts
 * and for generic components.
 */
package com.oblevia.myapplication.feature.calendar

import com.oblevia.myapplication.core.database.RecordItemEntity

import org.json.JSONObject
import org.json.JSONTokener

/** A short readable preview from the item payloads, by component, e.g.
 *  "￥128.5 · 星巴克 · 已绑定发票".  File items are left out. */
fun previewText(items: List<RecordItemEntity>, invoiceCount: Int): String =
    items.sortedBy { it.position }.mapNotNull { item ->
        when {
            // A MODULE item shows invoice binding status from invoiceCount, not from its own
            // value.
            item.kind == "MODULE" ->
                if (invoiceCount > 0) "已绑定发票" else "发票未绑定"
            item.componentKey?.startsWith("file.") == true -> null
            item.componentKey == "boolean.switch" ->
                when (item.value) { "true" -> "是"; "false" -> "否"; else -> null }
            item.componentKey == "money.amount" ->
                decodeItem(item).ifBlank { null }?.let { "￥$it" }
            else -> decodeItem(item).ifBlank { null }
        }
    }.joinToString(" · ")

fun decodeItem(item: RecordItemEntity): String {
    val raw = item.value ?: return ""
    // Any parse failure returns "", which previewText then drops as blank. For money values, only
    // the "amount" field is read.
    return try {
        if (item.componentKey == "money.amount") JSONObject(raw).optString("amount")
        else JSONTokener(raw).nextValue().toString()
    } catch (e: Exception) { "" }
}
