/*
 * Drives the UpdateSection composable against a local UpdateServer stub, clicking through an
 * up-to-date check, a newer release, dismissal, a refused install permission and a download that
 * ends in the installer. UpdateChecker.endpoint is shared global state: serve points it at the
 * current stub and tearDown resets it. Robolectric shadows set whether package installs may be
 * requested and record which activities were started.
 */
package com.oblevia.myapplication.core.update

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.oblevia.myapplication.feature.settings.UpdateSection
import com.oblevia.myapplication.forgetFileProviderRoots
import com.oblevia.myapplication.stubs.UpdateServer
import com.oblevia.myapplication.ui.theme.AppTheme
import com.oblevia.myapplication.ui.theme.QDApplicationTheme
import com.oblevia.myapplication.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateSectionTest {
    @get:Rule
    val rule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A 100,000-byte file is served as the release; its length is compared with the downloaded
     * copy at the end.
     */
    private val apk = File(context.filesDir, "app-release.apk").apply { writeBytes(ByteArray(100_000) { it.toByte() }) }
    private var server: UpdateServer? = null

    private fun serve(version: String) {
        // The previous stub is closed first, so each serve call leaves one server running.
        server?.close()
        server = UpdateServer(version, "新增发票汇总", apk).also { UpdateChecker.endpoint = it.endpoint }
    }

    /**
     * Checks and downloads answer asynchronously, so text is awaited for up to ten seconds and
     * matched as a substring.
     */
    private fun waitFor(text: String) = rule.waitForText(text, substring = true, timeoutMillis = 10_000)

    @After
    fun tearDown() {
        server?.close()
        // Resetting the endpoint keeps later tests from reaching a closed stub.
        UpdateChecker.endpoint = UpdateChecker.GITEE_LATEST
    }

    @Test
    fun checkLaterUpdateAndInstall() {
        forgetFileProviderRoots()
        val app = shadowOf(context)
        serve("1.0")
        rule.setContent { QDApplicationTheme(AppTheme.LIGHT) { UpdateSection() } }
        rule.onNodeWithText("检查更新").performClick()
        // Serving 1.0 yields the up-to-date message, with that version in it.
        waitFor("已是最新版本（1.0）")

        serve("1.1")
        rule.onNodeWithText("检查更新").performClick()
        waitFor("发现新版本 1.1")
        rule.onNodeWithText("新增发票汇总").assertIsDisplayed()
        // 稍后 closes the prompt, which the zero node count confirms once the UI is idle.
        rule.onNodeWithText("稍后").performClick()
        rule.waitForIdle()
        assertEquals(0, rule.onAllNodesWithText("发现新版本 1.1").fetchSemanticsNodes().size)

        // not allowed to install: the settings page opens instead
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        rule.onNodeWithText("检查更新").performClick()
        waitFor("发现新版本 1.1")
        rule.onNodeWithText("更新").performClick()
        waitFor("请先允许本应用安装未知来源的应用")
        // With installs refused, 更新 shows the hint and starts the unknown-sources settings screen
        // instead of the installer.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, app.nextStartedActivity.action)

        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        rule.onNodeWithText("检查更新").performClick()
        waitFor("发现新版本 1.1")
        rule.onNodeWithText("更新").performClick()
        // The download ends asynchronously, so the test waits until an activity has been started
        // before taking it.
        rule.waitUntil(10_000) { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The copy saved as update.apk in cacheDir has the served file's full length.
        assertEquals(apk.length(), File(context.cacheDir, "update.apk").length())
    }

    @Test
    fun unreachableServerShowsTheFailure() {
        serve("1.1")
        // The server is closed before the check, so the request fails; the failure text appears
        // and the check button stays available for another try.
        server!!.close()
        rule.setContent { QDApplicationTheme(AppTheme.LIGHT) { UpdateSection() } }
        rule.onNodeWithText("检查更新").performClick()
        waitFor("检查失败：")
        rule.onNodeWithText("检查更新").assertIsDisplayed()
    }
}
