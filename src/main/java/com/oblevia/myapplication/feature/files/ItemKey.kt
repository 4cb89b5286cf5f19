package com.oblevia.myapplication.feature.files

// Lazy 列表 items 的 key 回调：按下标取元素后交给 key。
class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * index must be a valid index into items, or List.get throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
