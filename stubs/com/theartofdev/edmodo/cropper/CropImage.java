// Small stand-in for the Android-Image-Cropper API (com.theartofdev.edmodo.cropper) used by this app.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 202;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_WIDTH = "crop_requested_width";
    static final String EXTRA_HEIGHT = "crop_requested_height";
    static final String EXTRA_ERROR = "crop_error";

    /** The file a camera app writes its capture to. */
    private static final String CAMERA_FILE_NAME = "pickImageResult.jpeg";

    private CropImage() {
    }

    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return isDeclared(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isDeclared(Context context, String permission) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The picked image, or the camera's output file when the result carries no data. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        return isCamera ? Uri.fromFile(new File(context.getExternalCacheDir(), CAMERA_FILE_NAME)) : data.getData();
    }

    /** Reading external storage needs a grant only before Android 13. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // Decides from the scheme and SDK level, whereas the library tries to open the uri and
        // asks for the permission only when that fails.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ("content".equals(scheme) || "file".equals(scheme))
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static void startPickImageActivity(Activity activity) {
        // Offers only the gallery picker, while the library's chooser also lists camera capture
        // apps.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(gallery, null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Null when the crop screen returned no intent (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null
                : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private int width;
        private int height;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /** Only RESIZE_INSIDE exists: the crop shrinks the image to fit, keeping its aspect ratio. */
        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions options) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Launches an activity that resizes without any screen, whereas the library shows an
         * interactive crop screen.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .setData(uri)
                    .putExtra(EXTRA_WIDTH, width)
                    .putExtra(EXTRA_HEIGHT, height);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
