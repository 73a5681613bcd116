package com.daltevo.android.superapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * Not a test (mvn test skips it; run-app.sh runs it): starts the backend stand-in, points the app at
 * it through its own debug setting (SPConstants.isDebug and the "addressUrl" setting that
 * KtSwitchEnvironmentActivity writes and KtLaunchActivity reads), launches the manifest's
 * MAIN/LAUNCHER activity, follows the screens it starts until one stays, prints that activity and
 * writes the window as a PNG (system property "screenshot"). As a returning user, whose agreement
 * to the terms the app stored on the first run, unless system property "firstRun" is true.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val server = StandInServer.start()
        try {
            SPConstants.isDebug = true
            DataKeeper.put(SPConstants.addressUrl, server.baseUrl())
            DataKeeper.put(SPConstants.IS_FIRST_APP, !java.lang.Boolean.getBoolean("firstRun"))
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            var activity: Activity
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                println("LaunchApp: shown ${cls.name}")
                intent = shadowOf(app).nextStartedActivity ?: break
                if (intent.component == null) break
            }
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File(System.getProperty("screenshot") ?: "target/screenshot.png").absoluteFile
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("LaunchApp: landed on ${activity.javaClass.name} ${decor.width}x${decor.height} -> $out")
        } finally {
            server.stop()
        }
    }
}
