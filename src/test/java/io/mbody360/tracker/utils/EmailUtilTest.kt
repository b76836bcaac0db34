/*
 * Checks EmailUtil.sendSupportEmail in two states: with no activity able to take the intent it
 * shows a toast, and once a chooser activity exists it starts a chooser wrapping a message/rfc822
 * support email.
 */
package io.mbody360.tracker.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmailUtilTest {
    @Test
    fun opensEmailChooserOrToastsWithoutEmailApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With activity checks on, Robolectric throws when a started intent resolves to nothing,
        // which is the case the toast covers.
        shadowOf(activity.application).checkActivities(true)
        EmailUtil.sendSupportEmail("a@b.c", "Clinic", "Tracker", activity)
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast())
        val chooser = ComponentName("android", "Chooser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(chooser,
            IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        EmailUtil.sendSupportEmail("a@b.c", "Clinic", "Tracker", activity)
        val email = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822" to "Support request", email.type to email.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body must contain the OS release, manufacturer, model, the string 2.5.0 and all
        // three arguments.
        for (v in listOf(Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, "2.5.0", "Tracker", "a@b.c", "Clinic")) assertTrue(v, v in body)
        // Only the first call shows a toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
