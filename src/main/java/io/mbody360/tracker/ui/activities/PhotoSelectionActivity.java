/*
 * Abstract activity that lets a subclass pick a photo from a camera or gallery app, crop it, and
 * receive the result. startPhotoSelection checks the camera permission and then opens an image
 * chooser; from API 30 on, the chooser is built here from camera and gallery intents.
 * onActivityResult handles the picked image, asks for storage permission when needed, and launches
 * the crop screen. The crop result then reaches the subclass through onPhotoSelected or
 * onPhotoError. cropImageUri carries the picked image across a pending storage-permission request.
 */
package io.mbody360.tracker.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.mbody360.tracker.R;
import io.mbody360.tracker.extensions.ThrowableExtensionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class PhotoSelectionActivity extends BaseActivity {

    /**
     * RESIZE_INSIDE scales the crop to fit within 1024 by 1024 and keeps the aspect ratio; for
     * example, a 3000x2000 crop comes out at about 1024x683.
     */
    private static final int IMAGE_MAX_DIMENSION = 1024;
    /**
     * Name of the file in the external cache directory that camera apps write to; because it is
     * fixed, each capture overwrites the previous one.
     */
    private static final String TEMP_FILE_NAME = "pickImageResult.jpeg";

    /**
     * Set only just before the storage-permission request and read back in
     * onRequestPermissionsResult.
     */
    private Uri cropImageUri;

    protected void startPhotoSelection() {
        // When the library says the camera permission must be granted explicitly, the chooser
        // opens only later, from the permission callback after a grant.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            // request permissions and handle the result in onRequestPermissionsResult()
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            }
        } else {
            startChooseImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // Reading the picked image may need the external storage permission first.
            boolean requirePermissions = false;
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                // If the user has already declined once, the denial handler runs instead of asking
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissionsDenied(findViewById(android.R.id.content));
                } else {
                    // Stored before the request because the permission callback has no other way
                    // to get the picked image.
                    cropImageUri = imageUri;
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                }
            }

            // The crop starts immediately only when no permission is needed; otherwise it starts
            // from the permission callback.
            if (!requirePermissions) {
                startCropImageActivity(imageUri);
            }
        }

        // A cancelled crop matches neither branch below, so neither subclass callback runs.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                onPhotoSelected(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                onPhotoError(result.getError().getLocalizedMessage());
            }
        }
        // super is called for every request code, so results this class does not handle still
        // reach the base activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            // grantResults is empty when the request is interrupted, so the length check treats
            // that case as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startChooseImage();
            } else {
                permissionsDenied(findViewById(android.R.id.content));
            }
        }
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // A null cropImageUri means no pick is waiting, so it is handled as a denial rather
            // than cropping nothing.
            if (cropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(cropImageUri);
            } else {
                permissionsDenied(findViewById(android.R.id.content));
            }
        }
    }

    private void startChooseImage() {
        // From Android R(30) on, the following function replaces the CropImage.startPickImageActivity(this) call for starting the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The custom chooser returns under the same request code as the library's picker, so
            // onActivityResult handles both paths alike.
            Intent intent = createImageChooserIntent();
            startActivityForResult(intent, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    private Intent createImageChooserIntent() {
        // Create an intent that can be used to start an Activity to choose an image for cropping.
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        // collect all camera intents if Camera permission is available
        if (!CropImage.isExplicitCameraPermissionRequired(this)) {
            allIntents.addAll(getCameraIntents(packageManager));
        }
        allIntents.addAll(getGalleryIntents());

        Intent target;
        // The last intent becomes the chooser's main target and the rest become initial intents;
        // with two camera apps the list holds four entries, so ACTION_PICK is the target and three
        // are extras. With no intents at all, the chooser wraps a blank Intent.
        if (allIntents.isEmpty()) {
            target = new Intent();
        } else {
            target = allIntents.get(allIntents.size() - 1);
            allIntents.remove(allIntents.size() - 1);
        }

        // Create a chooser from the main  intent
        Intent chooserIntent = Intent.createChooser(target, getString(R.string.pick_image));

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    public List<Intent> getCameraIntents(PackageManager packageManager) {
        List<Intent> allIntents = new ArrayList<>();

        // Determine Uri of camera image to save.
        try {
            // getExternalCacheDir returns null when external storage is unavailable; the resulting
            // exception is caught below, and no camera intents are returned.
            File cameraTempFile = new File(getExternalCacheDir().getPath(), TEMP_FILE_NAME);
            // The authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws, and the exception is caught below.
            Uri cameraTempUri = FileProvider.getUriForFile(this, "io.metabolismresetdiet.tracker.provider", cameraTempFile);

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // One explicit intent per camera app makes each app show up as its own entry in the
            // chooser.
            for (ResolveInfo res : listCam) {
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(res.activityInfo.packageName);
                if (cameraTempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempUri);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                allIntents.add(intent);
            }
        } catch (Exception e) {
            Timber.e("GetCameraIntents: " + e.getMessage());
            ThrowableExtensionsKt.sendReportToCrashlytics(e);
        }

        return allIntents;
    }

    /**
     * ACTION_PICK is added last, so it becomes the chooser's main target in
     * createImageChooserIntent.
     */
    public List<Intent> getGalleryIntents() {
        List<Intent> intents = new ArrayList<>();
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intents.add(galleryIntent);
        intents.add(pickIntent);
        return intents;
    }


    /**
     * The crop screen reports back under CROP_IMAGE_ACTIVITY_REQUEST_CODE, which onActivityResult
     * handles.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setRequestedSize(IMAGE_MAX_DIMENSION, IMAGE_MAX_DIMENSION, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .start(this);
    }

    /**
     * Receives the URI of the cropped image produced by the crop screen.
     */
    protected abstract void onPhotoSelected(Uri uri);

    /**
     * Receives the localized message of the error reported by the crop screen.
     */
    protected abstract void onPhotoError(String error);
}
