package com.oblevia.myapplication.feature.invoice

/** Maps an item index to the content type of the item at that index. */
private class WalletItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be below items.size, or items[index] throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
