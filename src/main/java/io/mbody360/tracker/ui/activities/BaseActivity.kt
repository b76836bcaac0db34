/*
 * Shared activity base: it sets the action bar title and the up arrow, and turns an up-arrow tap
 * into a back press.
 */
package io.mbody360.tracker.ui.activities

import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import io.mbody360.tracker.R

open class BaseActivity : AppCompatActivity() {

    fun fillToolbar(title: String, showBack: Boolean) {
        // With no action bar this does nothing.
        supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(showBack)
        }
    }

    /**
     * Tells the user that a permission was refused.
     */
    fun permissionsDenied(view: View) {
        Toast.makeText(view.context, R.string.permissions_denied, Toast.LENGTH_LONG).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Going through the dispatcher runs any registered back callbacks, just as a system
            // back press would.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
