package com.oblevia.myapplication.feature.files

// Lazy 列表 items 的 key 回调：按下标取元素后交给 key。
class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items, or List.get throws.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
