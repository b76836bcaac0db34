/*
 * A Dagger qualifier with no members, for telling apart same-typed bindings.
 */
package io.mbody360.tracker.settings

import javax.inject.Qualifier

@Qualifier
annotation class BaseUrl
