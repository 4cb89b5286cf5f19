package com.oblevia.myapplication.feature.calendar

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class OpenUriAction(private val context: Context) : (String) -> Unit {
    override fun invoke(uri: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(Uri.parse(uri), context.contentResolver.getType(Uri.parse(uri)) ?: "*/*")
                    // NEW_TASK allows starting from a Context that is not an Activity, and the
                    // read grant lets the chosen viewer read the URI.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            )
        } catch (_: Exception) {
            // 打不开时静默忽略
        }
    }
}
