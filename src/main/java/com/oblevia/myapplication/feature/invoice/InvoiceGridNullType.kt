package com.oblevia.myapplication.feature.invoice

/**
 * Content-type function that ignores its item and always returns null.
 */
object InvoiceGridNullType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
