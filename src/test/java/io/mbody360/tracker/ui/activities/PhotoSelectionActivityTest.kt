/*
 * Drives PhotoSelectionActivity through a subclass that records its callbacks: the chooser it
 * offers, the crop step and the result or error that follows, plus the camera permission path.
 * offered pops the chooser intent and remembers it. crop answers that chooser and returns the
 * cropper's intent. result runs CropImageActivity on it, feeds its outcome back and returns the
 * photo's size or the error text.
 */
package io.mbody360.tracker.ui.activities

import android.Manifest.permission.CAMERA
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import com.theartofdev.edmodo.cropper.CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE as CAMERA_CODE
import com.theartofdev.edmodo.cropper.CropImageActivity
import io.mbody360.tracker.R
import java.io.File
import java.io.FileInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast

class PickActivity : PhotoSelectionActivity() {
    /**
     * Holds Uris and error strings in arrival order; result pops the last one.
     */
    val results = mutableListOf<Any>()
    fun pick() = startPhotoSelection()
    override fun onPhotoSelected(uri: Uri) { results += uri }
    override fun onPhotoError(error: String) { results += error }
}

@RunWith(RobolectricTestRunner::class)
class PhotoSelectionActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(PickActivity::class.java).setup().get()
    private val shadow = shadowOf(activity)
    private var chooser = Intent()

    /**
     * Lists EXTRA_INITIAL_INTENTS first, then the chooser's main EXTRA_INTENT.
     */
    private fun offered() = shadow.nextStartedActivityForResult.intent.let { c ->
        chooser = c
        (c.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.toList() + c.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)).map { (it as Intent).action }
    }

    private fun image(file: File, w: Int, h: Int) = file.apply {
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun crop(file: File?): Intent {
        // A null file sends RESULT_OK without data, which the test pairs with a camera image
        // written beforehand.
        shadow.receiveResult(chooser, RESULT_OK, file?.let { Intent().setData(Uri.fromFile(it)) })
        return shadow.nextStartedActivityForResult.intent
    }

    private fun result(file: File?): Any {
        val crop = crop(file)
        val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get())
        shadow.receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        val result = activity.results.removeLast()
        // A Uri result is decoded from its file path so the test can compare width and height.
        return if (result is Uri) FileInputStream(result.path).use { BitmapFactory.decodeStream(it) }.let { it.width to it.height } else result
    }

    @Test
    fun picksCropsAndReturnsPhoto() {
        shadowOf(app).grantPermissions(CAMERA)
        val camera = ComponentName("cam", "cam.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(ACTION_IMAGE_CAPTURE))
        activity.pick()
        assertEquals(listOf(ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK), offered())
        // A 4000x3000 image comes back as 1024x768, the same 4:3 ratio at the smaller size.
        assertEquals(1024 to 768, result(image(File(app.cacheDir, "big.png"), 4000, 3000)))
        // With no returned data, the image at this external cache path is used, and 800x600 passes
        // through unchanged.
        image(File(app.externalCacheDir, "pickImageResult.jpeg"), 800, 600)
        assertEquals(800 to 600, result(null))
        // From here on Robolectric fails to decode bytes that are not an image, so the text file
        // yields an error string.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val text = File(app.cacheDir, "a").apply { writeText("no image") }
        assertEquals(String::class, result(text)::class)
        // A cancelled crop must call neither callback; earlier results were already popped, so the
        // list is empty.
        shadow.receiveResult(crop(text), RESULT_CANCELED, null)
        assertEquals(emptyList<Any>(), activity.results)
    }

    @Test
    fun refusedCameraPermissionShowsDenied() {
        activity.pick()
        assertEquals(listOf(CAMERA), shadow.lastRequestedPermission.requestedPermissions.toList())
        // Clears anything started so far, so the next check sees only what the permission result
        // starts.
        shadow.clearNextStartedActivities()
        // -1 and 0 are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(CAMERA_CODE, arrayOf(CAMERA), intArrayOf(-1))
        assertNull(shadow.nextStartedActivityForResult)
        assertEquals(app.getString(R.string.permissions_denied), ShadowToast.getTextOfLatestToast())
        activity.onRequestPermissionsResult(CAMERA_CODE, arrayOf(CAMERA), intArrayOf(0))
        // No activity handles image capture in this test, and after the grant only the two picking
        // actions are offered.
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK), offered())
    }
}
