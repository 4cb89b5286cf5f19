package com.oblevia.myapplication.feature.files

// Lazy 列表 items 的默认 contentType：恒为 null。
object NullContentType : (Any?) -> Nothing? {
    /**
     * A null content type puts every item in one reuse pool.
     */
    override fun invoke(item: Any?): Nothing? = null
}
