package com.oblevia.myapplication.feature.files

// Lazy 列表 items 的 contentType 回调：按下标取元素后交给 contentType。
class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * index must be a valid index into items, or List.get throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
