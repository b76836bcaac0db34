/*
 * A dialog whose layout is set in init, so its setters can find views right after construction.
 * The title and message setters take string resource ids.
 */
package io.mbody360.tracker.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import io.mbody360.tracker.R
import io.mbody360.tracker.ui.extensions.gone

/**
 * A message with a title, positive and negative buttons, and a close button that dismisses it and
 * runs the close listener.
 */
class MessageDialog(context: Context) : Dialog(context) {

    /**
     * Defaults to an empty lambda, so the close button works even if no listener was set.
     */
    private var closeListener: () -> Unit = {}

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message)
        findViewById<Button>(R.id.btnClose).setOnClickListener {
            // The listener runs after dismissal, so it sees the dialog already closing.
            dismiss()
            closeListener()
        }
    }

    fun initializeWithTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.tvTitle).setText(title)
    }

    fun setData(@StringRes message: Int) {
        findViewById<TextView>(R.id.tvMessage).setText(message)
    }

    fun hidePosAndNegButtons() {
        // gone removes both buttons from the layout as well as hiding them.
        findViewById<Button>(R.id.btnPositive).gone()
        findViewById<Button>(R.id.btnNegative).gone()
    }

    fun setCloseButtonListener(listener: () -> Unit) {
        closeListener = listener
    }
}
