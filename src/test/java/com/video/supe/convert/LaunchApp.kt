package com.video.supe.convert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.video.supe.convert.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on its host here: launches MainActivity as the launcher does, saves a picture of
 * the first screen to target/start-screen.png and prints its title.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    /**
     * Runs MainActivity as the launcher would, then saves a picture of the first screen to
     * target/start-screen.png and prints its title.
     */
    @Test
    fun start() {
        // Storage access is granted first so the first screen can read the store instead of
        // stopping at a permission prompt.
        grantStorage()
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val grid = activity.findViewById<RecyclerView>(R.id.rcv)
        // Waits for either outcome, rows or the empty view, so the picture is taken with or
        // without videos on the host.
        waitFor { grid.adapter!!.itemCount > 0 || activity.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        val screen: View = activity.window.decorView
        // A fixed 1080x1920 size gives a picture of the same size on every run.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        // Real pixels come only from the NATIVE graphics mode set on the class.
        screen.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("title: " + activity.findViewById<TextView>(R.id.main_title).text + "  picture: " + file.absolutePath)
    }
}
