package com.oblevia.myapplication.feature.files

// Lazy 列表 items 的 contentType 回调：按下标取元素后交给 contentType。
class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items, or List.get throws.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
