/*
 * Adapts a per-item span function to take an index instead: it looks up items[index] and passes
 * the span scope through unchanged.
 */
package com.oblevia.myapplication.feature.invoice

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class InvoiceGridSpanAt<T>(
    private val span: (LazyGridItemSpanScope, T) -> GridItemSpan,
    private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
