/*
 * Static helpers shared across the app: they map the stored country code from MySave to a currency
 * code and to per-country links and phone numbers, show dialogs, check input formats, and prepare
 * camera and signature images. The country-dependent methods read MySave.getCountry on every call,
 * so they follow the latest saved choice; code 0 or any unknown code gives an empty string.
 * transImage is an AsyncTask that writes a signature bitmap to the cache directory off the UI
 * thread and reports through its callback.
 */
package ted.android.exchangerate.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import ted.android.exchangerate.SignBoard;

public class MyTool {

    /**
     * Currency codes returned by getCountry; MyString and MyTextView use them as field names
     * inside each language table entry.
     */
    private final static String idr = "idr";
    private final static String thb = "thb";
    private final static String vnd = "vnd";
    private final static String php = "php";

    private final static String fb_url_idr = "https://www.facebook.com/example.page.idr";
    private final static String fb_url_thb = "https://www.facebook.com/example.page.thb";
    private final static String fb_url_vnd = "https://www.facebook.com/example.page.vnd";
    private final static String fb_url_php = "https://www.facebook.com/example.page.php";

    private final static String tel_idr = "0200000001";
    private final static String tel_thb = "0200000002";
    private final static String tel_vnd = "0200000003";
    private final static String tel_php = "0200000004";

    private final static String line_url_idr = "https://lin.ee/exampleIdr";
    private final static String line_url_thb = "https://lin.ee/exampleThb";
    private final static String line_url_vnd = "https://lin.ee/exampleVnd";
    private final static String line_url_php = "https://lin.ee/examplePhp";

    public final static String whats_url_idr = "https://api.whatsapp.com/send?phone=886900000000";


    public static Float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Integer getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Integer getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * The same code-to-country order is repeated in getLineUrl, getFbUrl and phoneCall, so all
     * four must change together; an empty default makes MyString.get find no field and return "".
     */
    public static String getCountry(Context context) {
        switch (MySave.getCountry(context)) {
            case 1://php
                return php;
            case 2://idr
                return idr;
            case 3://thb
                return thb;
            case 4://vnd
                return vnd;
            default:
                return "";
        }
    }

    public static String getLineUrl(Context context) {
        switch (MySave.getCountry(context)) {
            case 1:
                return line_url_php;
            case 2:
                return line_url_idr;
            case 3:
                return line_url_thb;
            case 4:
                return line_url_vnd;
            default:
                return "";
        }
    }

    public static String getFbUrl(Context context) {
        switch (MySave.getCountry(context)) {
            case 1:
                return fb_url_php;
            case 2:
                return fb_url_idr;
            case 3:
                return fb_url_thb;
            case 4:
                return fb_url_vnd;
            default:
                return "";
        }
    }

    /**
     * The context must be an AppCompatActivity or the cast throws; the dialog is posted to the UI
     * thread so background callers can use it, the OK label comes from the language table, and a
     * null listener just dismisses it.
     */
    public static void show(Context context, String msg) {
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(
                () -> new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(MyString.get(activity, "ok"), null)
                        .show()
        );
    }

    /**
     * The whole string must match, and "(09)+" allows one or more repeats of "09": "0912345678" is
     * 10 characters and matches, and so does a 12-character "0909" followed by eight digits.
     */
    public static Boolean isPhone(String phone) {
        return phone.matches("(09)+[\\d]{8}");
    }

    /**
     * One letter, one letter or digit, then eight digits, ten characters in all, e.g. "AB12345678"
     * or "A123456789".
     */
    public static Boolean isArc(String arc) {
        return arc.matches("[a-zA-Z][a-zA-Z0-9][0-9]{8}");
    }


    /**
     * With no focused view there is no window token to pass, so the keyboard is left as it is.
     */
    public static void hideKeyBoard(AppCompatActivity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * With no country chosen, the dialer opens with an empty "tel:" number; ACTION_DIAL only fills
     * in the dialer and does not place the call.
     */
    public static void phoneCall(Context context) {
        String phone = "";
        switch (MySave.getCountry(context)) {
            case 1:
                phone = tel_php;
                break;
            case 2:
                phone = tel_idr;
                break;
            case 3:
                phone = tel_thb;
                break;
            case 4:
                phone = tel_vnd;
                break;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }


    /**
     * Example: 1600 characters print as two "LOG = " lines of 777 characters each and one "END = "
     * line of 46.
     */
    public static void LOG(String text) {
        final int len = 777; // Print to LogCat in parts
        while (text.length() > len) {
            Log.e("ted", "LOG = " + text.substring(0, len));
            text = text.substring(len);
        }
        Log.e("ted", "END = " + text);
    }

    /**
     * Returns the trimmed text, or "" when the editable is null or holds only whitespace.
     */
    public static String getText(AppCompatEditText editText) {
        Editable editable = editText.getText();

        if (editable == null) {
            return "";
        }

        if (TextUtils.isEmpty(editable.toString().trim())) {
            return "";
        }
        return editable.toString().trim();
    }

    /**
     * Always the same cache file, so each capture overwrites the last; the authority, package name
     * plus ".provider", must match a FileProvider declared for the app.
     */
    public static Uri getUri(Context context) {
        return FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider",
                new File(context.getCacheDir(), "pickImageResult.jpeg"));
    }

    /**
     * The camera writes the photo to getUri's file instead of returning it in the intent; request
     * code 200 identifies the result in onActivityResult.
     */
    public static void startCamera(AppCompatActivity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MyTool.getUri(activity));
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult with the same code 200.
     */
    public static void startCamera(Context context, Fragment fragment) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MyTool.getUri(context));
        fragment.startActivityForResult(intent, 200);
    }

    public static String doNotChangeLine(String origin) {
        return origin.replaceAll(".(?!$)", "$0\u200B");
    }
    public static String getPlayUrl() {
        return "https://play.google.com/store/apps/details?id=ted.android.exchangerate";
    }

    public static class transImage extends AsyncTask<Void, Void, File> {

        /**
         * If the context has been collected, get() returns null; the NullPointerException in
         * doInBackground is caught, null is returned, and onPostExecute calls onFail.
         */
        private final WeakReference<Context> weakContext;
        private final callback callback;

        private FileOutputStream output = null;
        private final Bitmap bitmap;

        public transImage(Context context, SignBoard mSignBoard, callback callback) {
            this.weakContext = new WeakReference<>(context);
            this.callback = callback;

            // The bitmap is taken from the board on the calling thread, before the task runs.
            bitmap = mSignBoard.getBitmap();
        }

        @Override
        protected File doInBackground(Void... voids) {

            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 80 into memory first, then written to the file in
                // one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                File file = new File(weakContext.get().getCacheDir(), "sign.jpg");
                output = new FileOutputStream(file);

                output.write(byteArrayOutputStream.toByteArray());

                return file;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(output);
                // The stream is closed and the bitmap recycled whatever the outcome, so the bitmap
                // cannot be used again after the task runs.
                bitmap.recycle();
            }
            return null;
        }


        private void close(Closeable closeable) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Null means doInBackground failed; a missing file is treated the same way.
            if (file == null || !file.exists()) {
                callback.onFail();
                return;
            }
            // The media scanner indexes the file, and onComplete runs only from the scan-finished
            // listener, not straight after the write.
            MediaScannerConnection.scanFile(weakContext.get(), new String[]{file.getPath()}, null, (path, uri) -> callback.onComplete(file));
        }

        public interface callback {
            void onComplete(File file);

            void onFail();
        }
    }

}
