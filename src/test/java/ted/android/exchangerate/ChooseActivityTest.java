/*
 * Robolectric tests that drive ChooseActivity against the answers of Harness's server and check
 * the saved language pack, the activities started, and the dialogs shown. setUp takes the server's
 * version answer by reflection so a test can change what the server returns. tearDown puts back
 * force update off and show version "4.10", so each test starts from the same version answer.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ted.android.exchangerate.my.MyButton;
import ted.android.exchangerate.my.MyCheckBox;
import ted.android.exchangerate.my.MyEditText;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyTextView;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    private JSONObject version;

    @Before
    public void setUp() {
        // The field's own object is returned, so a put on it changes the server's next version
        // answer.
        version = ReflectionHelpers.getField(Harness.server(), "version");
    }

    @After
    public void tearDown() throws JSONException {
        version.put("android_force_update", false).put("android_show_version", "4.10");
    }

    /** How many shown dialogs hold the text. */
    private static long dialogs(String text) {
        // A dialog counts when any text in its window's view tree contains the given text.
        return ShadowDialog.getShownDialogs().stream().filter(d -> Harness.texts(d.getWindow().getDecorView()).contains(text)).count();
    }

    @Test
    public void countryTapLoadsTheLanguagePackAndOpensLogin() throws Exception {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        choose.findViewById(R.id.country3).performClick();
        MainActivity main = Harness.next(MainActivity.class);

        // Tapping country3 saves 3 as the country.
        assertEquals(3, (int) MySave.getCountry(main));
        JSONObject pack = MySave.getLanguage(main);
        String screen = Harness.texts(main.getWindow().getDecorView());
        // MainActivity's screen shows the login thb text from the downloaded pack, so it is drawn
        // from that pack.
        assertTrue(screen, screen.contains(pack.getJSONObject("login").getString("thb")));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void countryTapWithoutServerShowsTimeOutAndStays() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        Harness.offline(() -> {
            choose.findViewById(R.id.country1).performClick();
            // The time-out dialog has to appear while the server is unreachable.
            Harness.dialogWith(choose.getString(R.string.time_out));
        });
        assertFalse(choose.isFinishing());
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
        // A pack of length 0 means nothing was saved for the failed tap.
        assertEquals(0, MySave.getLanguage(choose).length());
    }

    @Test
    public void newerVersionWithFewerDigitsForcesTheUpdateAtStartAndOnACountryTap() throws JSONException {
        // Per the test's name, "5.1" must count as newer even though it has fewer digits.
        version.put("android_force_update", true).put("android_show_version", "5.1");
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        String update = choose.getString(R.string.update);
        Harness.dialogWith(update);
        choose.findViewById(R.id.country1).performClick();
        // Two dialogs: one from the check at start and one from the country tap.
        Harness.waitFor("a second update dialog", () -> dialogs(update) == 2);
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    @Test
    public void versionAnswerWithoutItsNumberShowsTheErrorAndClosesTheProgressDialog() throws JSONException {
        // Force update stays on but the answer lacks the version number, so the dialog shows the
        // missing key's name.
        version.put("android_force_update", true).remove("android_show_version");
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        Harness.dialogWith("android_show_version");
        choose.findViewById(R.id.country1).performClick();
        // Two error dialogs, one per check, and no progress dialog still showing afterwards.
        Harness.waitFor("the error and no progress dialog", () -> dialogs("android_show_version") == 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void languagePackViewsMadeInCodeKeepTheirOwnText() {
        Context c = Harness.app();
        // Each view is built in code with no attributes, so its text must stay empty.
        for (TextView view : new TextView[]{new MyButton(c), new MyCheckBox(c), new MyEditText(c), new MyTextView(c)})
            assertEquals("", view.getText().toString());
    }
}
