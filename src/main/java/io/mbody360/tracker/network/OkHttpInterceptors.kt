/*
 * A Dagger qualifier annotation with no members; it tells apart bindings of the same type.
 */
package io.mbody360.tracker.network

import javax.inject.Qualifier

@Qualifier
annotation class OkHttpInterceptors
