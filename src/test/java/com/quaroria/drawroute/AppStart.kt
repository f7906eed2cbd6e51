package com.quaroria.drawroute

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start command: runs the app in Robolectric from the manifest's launcher intent, advances
 * the clock so the splash moves on, and prints each screen it reaches (a PNG of each goes to
 * target/screens). Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        initWork()
        // The routing and elevation stand-in the draw screen calls.
        val services = routeservice.RouteServiceServer.start()
        // The user accepts the location permission the splash asks for.
        grantLocation()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val dir = File("target/screens").apply { mkdirs() }
        var step = 0
        while (intent?.component != null && step < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            idleFor(16000)
            val root = activity.window.decorView
            val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            File(dir, "${++step}-${type.simpleName}.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen $step: ${type.simpleName}")
            intent = shadowOf(activity).nextStartedActivity
        }
        services.stop(0)
    }
}
