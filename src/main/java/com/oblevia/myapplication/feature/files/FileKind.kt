package com.oblevia.myapplication.feature.files

/** 文件管理里的三类文件，按 MIME 与扩展名区分（见 kindOf）。 */
enum class FileKind(val label: String) {
    Photo("照片"),
    Invoice("发票"),
    Document("文档"),
}
