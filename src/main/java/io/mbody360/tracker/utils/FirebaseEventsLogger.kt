package io.mbody360.tracker.utils

import javax.inject.Inject

/**
 * The analytics wrapper. Analytics is a service outside this project, and nothing here logs an
 * event yet.
 */
class FirebaseEventsLogger @Inject constructor()
