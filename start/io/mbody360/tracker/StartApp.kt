package io.mbody360.tracker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.mbody360.tracker.main.ui.activities.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, with Robolectric as the Android host: the stand-in API server on its sample data,
 * then MBodyApplication and MainActivity against it. Once the Reports tab has loaded, the screen's
 * texts and a screenshot are written to target/start/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class StartApp {

    @Test
    fun start() {
        val server = startServer()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val loading = activity.findViewById<View>(R.id.container)
            waitUntil { loading.visibility == View.GONE }
            val root = activity.window.decorView
            val out = File("target/start").apply { mkdirs() }
            val texts = mutableListOf<String>()
            collectTexts(root, texts)
            File(out, "reports.txt").writeText(texts.joinToString("\n", postfix = "\n"))
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "reports.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Reports tab:\n" + texts.joinToString("\n") + "\nWritten to ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
