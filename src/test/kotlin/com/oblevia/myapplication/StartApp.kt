package com.oblevia.myapplication

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.oblevia.myapplication.core.update.UpdateChecker
import com.oblevia.myapplication.stubs.LocalDocumentsProvider
import com.oblevia.myapplication.stubs.UpdateServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app here as its users would: MainActivity launched under Robolectric, with the stubs/
 * stand-ins in place of the phone's folder provider and of the release server (on 127.0.0.1),
 * then writes the screen it shows to target/start.png (-Dstart.png=... to move it).
 * Not part of a plain `mvn test` (the name does not end in Test):
 *   mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    // The release server offers this build's own version and resource package (target/app-resources.ap_).
    private val server = UpdateServer("1.0", "", File("target/app-resources.ap_"))

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        UpdateChecker.endpoint = server.endpoint
        LocalDocumentsProvider.register(File("target/start-phone").absoluteFile)
        rule.waitForIdle()
        lateinit var bitmap: Bitmap
        rule.runOnUiThread {
            val decor = rule.activity.window.decorView
            bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
        }
        val file = File(System.getProperty("start.png", "target/start.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
        server.close()
    }
}
