// Stand-in for the image-cropper library: only what this app calls, written from its callers.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
