/*
 * Opens an email chooser prefilled for a support request. The body is formatted from a string
 * resource with the device's OS release, manufacturer and model, a fixed version string, and the
 * caller's app name, mail and practice. It is then sent as an ACTION_SEND intent to a fixed
 * support address. If no activity can handle the chooser, a short toast is shown instead.
 */
package io.mbody360.tracker.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.widget.Toast

import io.mbody360.tracker.R

object EmailUtil {

    fun sendSupportEmail(mail: String, practice: String, appName: String, activity: Activity) {
        // Arguments are positional, so their order must match the placeholders in
        // email_message_header.
        val message: String = activity.resources.getString(
            R.string.email_message_header,
            Build.VERSION.RELEASE,
            Build.MANUFACTURER,
            Build.MODEL,
            "2.5.0",
            appName,
            mail,
            practice
        )

        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            activity.resources.getString(R.string.email_support_subject)
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, message)
        try {
            activity.startActivity(
                Intent.createChooser(
                    emailIntent,
                    activity.resources.getString(R.string.email_chooser_title)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT)
                .show()
        }
    }

}
