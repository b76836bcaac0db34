package io.mbody360.tracker

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import trackerapi.TrackerApiServer

/**
 * Starts the stand-in API server, on the sample data or on the JSON given, and points the app at
 * it.
 */
fun startServer(json: String? = null): TrackerApiServer {
    val server = json?.let { TrackerApiServer(it) } ?: TrackerApiServer.fromResource("trackerapi/sample-data.json")
    System.setProperty("tracker.api.url", server.start(0))
    return server
}

/**
 * Runs the main looper, its clock moving on, until the condition holds, while the app's
 * background requests go on.
 */
fun waitUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("Condition not met in $timeoutMillis ms")
}
