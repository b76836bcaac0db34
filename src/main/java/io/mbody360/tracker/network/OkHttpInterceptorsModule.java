/*
 * Dagger module that supplies the HTTP interceptor lists, the two interceptor singletons they
 * contain, and the API base URL string. The application-level list is empty, while the
 * network-level list holds the headers interceptor followed by the response interceptor, each
 * built once by its own provider method. The base URL is read from a system property, with a
 * built-in fallback.
 */
package io.mbody360.tracker.network;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.Provides;

import io.mbody360.tracker.MBodyApplication;
import io.mbody360.tracker.settings.BaseUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.Interceptor;

@dagger.Module
public class OkHttpInterceptorsModule {

    @Provides
    @OkHttpInterceptors
    @Singleton
    public List<Interceptor> provideOkHttpInterceptors() {
        // An empty list adds no application-level interceptors, so any behaviour added here lives
        // only in the network-level list.
        return Collections.emptyList();
    }

    @Provides
    @OkHttpNetworkInterceptors
    @Singleton
    public List<Interceptor> provideOkHttpNetworkInterceptors(HttpMBodyInterceptor mbodyHeadersInterceptor, HttpResponseInterceptor responseInterceptor) {
        // The insertion order is the order the two interceptors are handed to whatever builds the
        // OkHttp chain: headers first, response handling second.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(mbodyHeadersInterceptor);
        interceptors.add(responseInterceptor);
        return interceptors;
    }

    @Provides
    @Singleton
    public HttpMBodyInterceptor provideHttpMbodyInterceptor(MBodyApplication application, RxSharedPreferences rxPreferences) {
        return new HttpMBodyInterceptor(application, rxPreferences, "metabolism-reset-diet");
    }

    @Provides
    @Singleton
    public HttpResponseInterceptor provideHttpResponseInterceptor(LocalBroadcastManager localBroadcastManager) {
        return new HttpResponseInterceptor(localBroadcastManager);
    }

    @Provides
    @BaseUrl
    public String providesBaseUrl() {
        // The system property points runs and tests at a local server; the default is production.
        return System.getProperty("tracker.api.url", "https://tracker-api.example/app/");
    }
}
