package ted.android.exchangerate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import ted.android.exchangerate.server.StubServer;

/** Test helpers: the stand-in server, waiting for the app's worker threads, following started screens. */
final class Harness {
    /** The stand-in's ready account (stubs/server/data/users.json). */
    static final String ARC = "AC01234567", PASSWORD = "test1234";
    private static StubServer server;

    /** Starts the stand-in once per sandbox and points the app's Api at it (before Api is loaded). */
    static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api", server.api());
        }
        // FileProvider keeps the roots it read in a static cache, but each test has its own data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /** Runs the steps while the stand-in cannot be reached, then starts it again on the same port. */
    static void offline(Runnable steps) {
        int port = server.port();
        server.stop();
        try {
            steps.run();
        } finally {
            try {
                server = StubServer.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; the app's requests run on their own threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes no second tap before that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts the given screen, then creates and shows it with that intent. */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The newest dialog's texts, once one is showing that holds the expected text. */
    static String dialogWith(String expected) {
        String[] text = new String[1];
        waitFor("a dialog with " + expected, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            text[0] = dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
            return text[0].contains(expected);
        });
        return text[0];
    }

    /** Chooses the country and logs in with the stand-in's ready account as a user would; gives the home screen. */
    static IndexActivity login(int country) {
        return login(country, ARC, PASSWORD);
    }

    static IndexActivity login(int country, String arc, String password) {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        choose.findViewById(choose.getResources().getIdentifier("country" + country, "id", choose.getPackageName())).performClick();
        MainActivity main = next(MainActivity.class);
        ((EditText) main.findViewById(R.id.arc)).setText(arc);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.login).performClick();
        return next(IndexActivity.class);
    }

    /** A copy of the ready account under a new id and ARC, kept by the stand-in; changes to it reach the stand-in. */
    static JSONObject user(String id, String arc) throws JSONException {
        JSONObject user = new JSONObject(server.users.get("1").toString()).put("id", id).put("idnumber", arc);
        server.users.put(id, user);
        return user;
    }

    /** Waits until the home screen shows a fragment of the given type with its view. */
    static <T extends Fragment> T shown(AppCompatActivity activity, Class<T> type) {
        Fragment[] shown = new Fragment[1];
        waitFor(type.getSimpleName(), () -> type.isInstance(shown[0] = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)) && shown[0].getView() != null);
        return type.cast(shown[0]);
    }

    /** Every shown text and hint under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) out.append(text.getText()).append('\n');
            else if (text.getHint() != null) out.append('[').append(text.getHint()).append("]\n");
        } else if (view.getContentDescription() != null) {
            out.append('(').append(view.getContentDescription()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Sets the showing date dialog to the first of January of the year and taps its OK. */
    static void date(int year) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, 0, 1);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Answers the picker or camera the screen opened with a picture made here, then runs the cropper stand-in on it.
     */
    static void picture(Activity screen) throws IOException {
        ShadowActivity shadow = shadowOf(screen);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        File file = new File(screen.getCacheDir(), "pickImageResult.jpeg"); // where MyTool.getUri points the camera
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction());
        shadow.receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).create().get());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
    }

    private Harness() {
    }
}
