// Stand-in for the image-cropper library: only what this app calls, written from its callers.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import ted.android.exchangerate.my.MyTool;

/**
 * Picks an image (result 200), then "crops" it in CropImageActivity (result 203), which hands back
 * the whole image as a JPEG file.
 */
public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Extra of the CropImageActivity intent: the Uri of the image to crop.
     */
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";

    private CropImage() {
    }

    private static Intent getPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(getPickImageIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static void startPickImageActivity(Context context, Fragment fragment) {
        fragment.startActivityForResult(getPickImageIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The picked image, or the camera's output file when the result carries no Uri.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return MyTool.getUri(context);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result of CropImageActivity, or null when there is no result intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? new ActivityResult(data.getData()) : null;
    }

    public static final class ActivityBuilder {

        private final Uri source;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The stand-in draws no guidelines.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * The stand-in always returns the whole image, which is what a minimum as large as the
         * picture asks for.
         */
        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * A file:// Uri of the JPEG, or null when the crop failed.
         */
        public Uri getUri() {
            return uri;
        }
    }
}
