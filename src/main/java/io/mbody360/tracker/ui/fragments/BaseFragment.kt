/*
 * Base fragment with two injected lateinit fields; reading either one before injection throws.
 */
package io.mbody360.tracker.ui.fragments

import android.os.Handler
import androidx.fragment.app.Fragment
import io.mbody360.tracker.utils.FirebaseEventsLogger
import javax.inject.Inject

open class BaseFragment : Fragment() {

    @Inject
    lateinit var mainThreadHandler: Handler

    @Inject
    lateinit var firebaseEventsLogger: FirebaseEventsLogger
}
