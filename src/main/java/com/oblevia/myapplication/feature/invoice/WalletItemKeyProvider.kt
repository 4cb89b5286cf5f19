package com.oblevia.myapplication.feature.invoice

/** Maps an item index to the key of the item at that index. */
private class WalletItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be below items.size, or items[index] throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
