/*
 * Tests UpdateChecker, UpdateDownloader and UpdateInstaller directly, without UI. Version checks
 * and the download go to a local UpdateServer stub through the global UpdateChecker.endpoint,
 * which serve sets and tearDown restores after closing every stub. The installer tests read the
 * intents Robolectric records as started activities.
 */
package com.oblevia.myapplication.core.update

import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.forgetFileProviderRoots
import com.oblevia.myapplication.stubs.UpdateServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * 300,000 seeded random bytes, enough for several progress steps, and any corrupted byte fails
     * the array comparison.
     */
    private val apk = File(context.filesDir, "app-release.apk").apply { writeBytes(Random(7).nextBytes(300_000)) }
    private val servers = mutableListOf<UpdateServer>()

    /**
     * Every stub is recorded so tearDown can close them all, and the endpoint points at the newest
     * one.
     */
    private fun serve(version: String, notes: String = "修复若干问题") =
        UpdateServer(version, notes, apk).also { servers += it; UpdateChecker.endpoint = it.endpoint }

    @After
    fun tearDown() {
        servers.forEach { it.close() }
        UpdateChecker.endpoint = UpdateChecker.GITEE_LATEST
    }

    @Test
    fun newerReleaseIsFoundAndDownloaded() {
        serve("1.2.0")
        // check returns release info only when the served version is newer than the one passed in:
        // 1.2.0 beats 1.0.
        val info = UpdateChecker.check("1.0")
        assertNotNull(info)
        assertEquals("1.2.0", info!!.versionName)
        assertEquals("修复若干问题", info.notes)

        val progress = mutableListOf<Int>()
        // Progress arrives as percentages that never go down, end at 100 and come more than twice.
        val file = UpdateDownloader.download(context, info) { progress += it }
        assertArrayEquals(apk.readBytes(), file.readBytes())
        // The download is written directly into cacheDir.
        assertEquals(context.cacheDir, file.parentFile)
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        assertTrue(progress.size > 2)
    }

    @Test
    fun sameOrOlderVersionIsNotAnUpdate() {
        serve("1.10")
        assertNull(UpdateChecker.check("1.10"))
        assertNull(UpdateChecker.check("v1.10.0"))
        // An equal version, the same version with a leading v and an extra .0, and a newer one all
        // give null, so v1.10.0 counts as equal to 1.10.
        assertNull(UpdateChecker.check("1.11"))
        // numbers, not text: 1.9 is older than 1.10
        assertEquals("1.10", UpdateChecker.check("1.9")?.versionName)
    }

    @Test
    fun errorAnswerFailsTheCheck() {
        // The stub does not serve this path and answers 404; check throws with the status in its
        // message instead of returning null.
        UpdateChecker.endpoint = serve("2.0").endpoint.replace("/releases/latest", "/missing")
        assertEquals("服务器返回 404", runCatching { UpdateChecker.check("1.0") }.exceptionOrNull()?.message)
    }

    @Test
    fun installerOpensWhenAllowedAndSettingsWhenNot() {
        forgetFileProviderRoots()
        val app = shadowOf(context)
        // The file goes into cacheDir, which the expected FileProvider Uri below shows under
        // cache/.
        val file = File(context.cacheDir, "update.apk").apply { writeBytes(apk.readBytes()) }

        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        assertTrue(UpdateInstaller.canInstall(context))
        UpdateInstaller.install(context, file)
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over as a content Uri of the app's FileProvider with read access
        // granted, not as a file path.
        assertEquals("content://com.oblevia.myapplication.fileprovider/cache/update.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        assertFalse(UpdateInstaller.canInstall(context))
        UpdateInstaller.openUnknownSourcesSettings(context)
        val settings = app.nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.oblevia.myapplication", settings.dataString)
    }
}
