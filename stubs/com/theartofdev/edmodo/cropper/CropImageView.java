// Small stand-in for the Android-Image-Cropper API (com.theartofdev.edmodo.cropper) used by this app.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum RequestSizeOptions {
        RESIZE_INSIDE
    }

    private CropImageView() {
    }
}
