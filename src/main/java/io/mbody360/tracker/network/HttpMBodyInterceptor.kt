package io.mbody360.tracker.network

import com.f2prateek.rx.preferences.RxSharedPreferences
import io.mbody360.tracker.MBodyApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's headers to every request: the app name it is given, and the session token once
 * sign-in (outside this project) has stored one.
 */
class HttpMBodyInterceptor(
    private val application: MBodyApplication,
    private val rxPreferences: RxSharedPreferences,
    private val appName: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("X-App-Name", appName)
        rxPreferences.getString(TOKEN_KEY).get()?.let { request.header("Authorization", "Token $it") }
        return chain.proceed(request.build())
    }

    companion object {
        const val TOKEN_KEY = "token"
    }
}
