/*
 * Stand-in for Gitee's release server (stubs/, used by the tests and the start; not part of the app):
 * an HTTP server on 127.0.0.1 and a free port that serves a Gitee-style "latest release" JSON for
 * the version, notes and APK file it is given, and that file's bytes at the address the JSON names.
 * Point UpdateChecker.endpoint at [endpoint].
 */
package com.oblevia.myapplication.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class UpdateServer(
    private val version: String,
    private val notes: String,
    private val apk: File
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"

    /** The latest-release address to hand to UpdateChecker. */
    val endpoint = "$base/releases/latest"

    init {
        server.createContext("/releases/latest") { exchange ->
            val asset = JSONObject()
                .put("name", apk.name)
                .put("browser_download_url", "$base/download/${apk.name}")
            val release = JSONObject()
                .put("tag_name", "v$version")
                .put("name", version)
                .put("body", notes)
                .put("assets", JSONArray().put(asset))
            exchange.send(200, release.toString().toByteArray(), "application/json; charset=utf-8")
        }
        server.createContext("/download/") { exchange ->
            if (exchange.requestURI.path == "/download/${apk.name}" && apk.isFile) {
                exchange.send(200, apk.readBytes(), "application/vnd.android.package-archive")
            } else {
                exchange.send(404, "not found".toByteArray(), "text/plain")
            }
        }
        server.start()
    }

    private fun HttpExchange.send(code: Int, body: ByteArray, type: String) {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(code, body.size.toLong())
        responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
