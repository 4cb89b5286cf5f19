/*
 * Turns a component key into a fixed display label, with a generic label for null or unknown keys,
 * and prefers an attribute's trimmed, non-empty name over that label.
 */
package com.oblevia.myapplication.core

fun componentLabel(key: String?): String = when (key) {
        "text.single" -> "单行文本"
        "text.multiline" -> "多行文本"
        "number.integer" -> "整数"
        "number.decimal" -> "小数"
        "money.amount" -> "金额"
        "date.local" -> "日期"
        "boolean.switch" -> "开关"
        "file.photo" -> "照片"
        "file.generic" -> "文件"
        else -> "属性"
    }

fun attributeDisplayName(name: String?, componentKey: String?): String = name?.trim()?.takeIf { it.isNotEmpty() } ?: componentLabel(componentKey)
