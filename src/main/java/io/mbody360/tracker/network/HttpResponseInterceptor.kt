package io.mbody360.tracker.network

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands an unauthorized (401) response on as a local broadcast, for the sign-in flow to act on.
 */
class HttpResponseInterceptor(private val localBroadcastManager: LocalBroadcastManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() == 401) {
            localBroadcastManager.sendBroadcast(Intent(ACTION_UNAUTHORIZED))
        }
        return response
    }

    companion object {
        const val ACTION_UNAUTHORIZED = "io.mbody360.tracker.UNAUTHORIZED"
    }
}
