package com.oblevia.myapplication.core.update

import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the release endpoint (a Gitee "latest release" JSON: tag_name, body, assets[].browser_download_url)
 * for the newest release. Blocking: callers run it on Dispatchers.IO.
 */
object UpdateChecker {
    const val GITEE_LATEST = "https://gitee.com/api/v5/repos/oblevia/myapplication/releases/latest"

    /** The endpoint asked; the system property update.endpoint (or this field) points it elsewhere. */
    @Volatile
    var endpoint: String = System.getProperty("update.endpoint") ?: GITEE_LATEST

    /**
     * Returns null when [currentVersion] is not older than the latest release. Network and HTTP
     * failures are thrown; the caller shows them.
     */
    fun check(currentVersion: String): UpdateInfo? {
        val connection = URL(endpoint).openConnection() as HttpURLConnection
        val text = try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Accept", "application/json")
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("服务器返回 $code")
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
        val release = JSONObject(text)
        val version = release.getString("tag_name").trim().removePrefix("v").removePrefix("V")
        if (compareVersions(version, currentVersion) <= 0) return null
        val assets = release.optJSONArray("assets")
        val urls = (0 until (assets?.length() ?: 0)).mapNotNull { assets!!.optJSONObject(it)?.optString("browser_download_url")?.takeIf(String::isNotBlank) }
        val apk = urls.firstOrNull { it.substringBefore('?').endsWith(".apk", ignoreCase = true) }
            ?: throw IOException("版本 $version 没有安装包")
        return UpdateInfo(version, release.optString("body").trim(), apk)
    }

    /** Dotted versions compared part by part as numbers; a leading "v" and missing parts (0) ignored. */
    internal fun compareVersions(a: String, b: String): Int {
        fun parts(v: String) = v.trim().removePrefix("v").removePrefix("V").split('.', '-', '_')
            .map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val x = parts(a)
        val y = parts(b)
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
