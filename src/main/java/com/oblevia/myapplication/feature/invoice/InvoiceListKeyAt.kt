/*
 * Turns a per-item key function into a key lookup by index into items.
 */
package com.oblevia.myapplication.feature.invoice

class InvoiceListKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
