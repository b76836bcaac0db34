/*
 * Checks the network layer: a UserModel obtained through the app's Dagger graph reaches the local
 * server with the X-App-Name header, and HttpResponseInterceptor broadcasts ACTION_UNAUTHORIZED
 * for a 401 but not for a 200.
 */
package io.mbody360.tracker.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.mbody360.tracker.MBodyApplication
import io.mbody360.tracker.main.ui.fragments.ReportsFragment
import io.mbody360.tracker.main.ui.viewmodels.ReportsViewModel
import io.mbody360.tracker.startServer
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Test
    fun userModelReachesServerWithAppHeader() {
        val server = startServer()
        try {
            val fragment = ReportsFragment()
            // Injecting a bare fragment reaches the app component's view-model factory without
            // launching an activity.
            MBodyApplication.get(RuntimeEnvironment.getApplication()).appComponent().inject(fragment)
            val userModel = fragment.viewModelFactory.create(ReportsViewModel::class.java).userModel
            assertEquals(5, userModel.getWeekReports("c-1042")!!.categories.size)
            assertEquals("metabolism-reset-diet", server.lastHeader("X-App-Name"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun onlyUnauthorizedResponseIsBroadcast() {
        val manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        var received = 0
        manager.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received++ }
        }, IntentFilter(HttpResponseInterceptor.ACTION_UNAUTHORIZED))
        // Each pass builds a fresh client whose last interceptor builds a response with the given
        // code and never proceeds, so no socket is opened and the interceptor under test sees 200,
        // then 401.
        for (code in listOf(200, 401)) {
            OkHttpClient.Builder()
                .addInterceptor(HttpResponseInterceptor(manager))
                .addInterceptor {
                    Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                        .body(ResponseBody.create(null, "")).build()
                }
                .build().newCall(Request.Builder().url("http://localhost/").build()).execute().close()
        }
        // Idling the main looper delivers any broadcast LocalBroadcastManager queued there before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received)
    }
}
