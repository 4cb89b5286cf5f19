package com.oblevia.myapplication.feature.invoice

/** Returns no value for any item. */
private object WalletItemKeyNull : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets a null result.
     */
    override fun invoke(value: Any?): Nothing? = null
}
