/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.oblevia.myapplication.feature.maintenance

private val NullContentType = { _: Any? -> null }
