package com.oblevia.myapplication.core.update

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Streams a release's APK into the app's cache folder (which the FileProvider shares with the
 * installer). Blocking: callers run it on Dispatchers.IO.
 */
object UpdateDownloader {
    /** [onProgress] gets 0..100; 100 once the whole file is written. */
    fun download(context: Context, info: UpdateInfo, onProgress: (Int) -> Unit): File {
        val connection = URL(info.downloadUrl).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 30_000
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("服务器返回 $code")
            val total = connection.contentLengthLong
            val file = File(context.cacheDir, "update.apk")
            var reported = 0
            onProgress(0)
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val percent = if (total > 0) (done * 100 / total).toInt().coerceAtMost(99) else 0
                        if (percent > reported) {
                            reported = percent
                            onProgress(percent)
                        }
                    }
                }
            }
            onProgress(100)
            return file
        } finally {
            connection.disconnect()
        }
    }
}
