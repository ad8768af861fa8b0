/*
 * Checks the home screen. After login, the today tab must show the rate read from the server's
 * rates data file and save it. The bottom-bar and in-page buttons must swap the five fragments and
 * switch the rate icon, and back must finish the activity. The info tab must load the company page
 * and hide home's content while a fullscreen video shows.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ted.android.exchangerate.my.MySave;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Before
    public void setUp() {
        // The server must be up, and the app's Api pointed at it, before any activity starts.
        Harness.server();
    }

    @Test
    public void homeShowsTodaysRateAndStoresIt() throws Exception {
        IndexActivity home = Harness.login(1);
        TodayFragment today = Harness.shown(home, TodayFragment.class);
        // The same data file the server answers from; "php" is country 1's entry.
        JSONObject r = new JSONObject(Files.readString(Path.of("stubs/server/data/rates.json"))).getJSONObject("php");
        // The expected line has the form "NT$" + nt + " = " + currency + rate.
        String shown = "NT$" + r.get("nt") + " = " + r.get("currency") + r.get("rate");
        Harness.waitFor(shown, () -> Harness.texts(today.getView()).contains(shown));
        // All seven saved values are joined in one fixed order, so a value saved under the wrong
        // key shows up as a mismatch.
        assertEquals(r.get("rate") + "," + r.get("nt") + "," + r.get("currency") + "," + r.get("fee") + ","
                        + r.get("special") + "," + r.get("greater") + "," + r.get("less"),
                String.join(",", MySave.getRate(home), MySave.getNT(home), MySave.getCurrency(home), MySave.getFee(home),
                        MySave.getSpecial(home), MySave.getGreater(home), MySave.getLess(home)));
    }

    @Test
    public void savedUserGetsHomeWhoseButtonsSwapFragmentsAndBackCloses() {
        // A saved country 3 and the ready account's ID "1" make the country screen go straight to
        // home.
        MySave.setCountry(Harness.app(), 3);
        MySave.setID(Harness.app(), "1");
        Robolectric.buildActivity(ChooseActivity.class).setup();
        IndexActivity home = Harness.next(IndexActivity.class);
        // Waits for both the "thb" city list and the language pack, so the fragments have their
        // data.
        Harness.waitFor("cities and language pack", () -> MySave.getThb(home).length() > 0 && MySave.getLanguage(home).length() > 0);
        // Two buttons per fragment, a bottom-bar one and an in-page one. Button i opens opens[i %
        // 5]; for example i = 6 is bottom_pay, which opens PayFragment.
        int[] buttons = {R.id.bottom_history, R.id.pay, R.id.bottom_my, R.id.info, R.id.bottom_rate,
                R.id.history, R.id.bottom_pay, R.id.people, R.id.bottom_info, R.id.rate};
        Class<?>[] opens = {HistoryFragment.class, PayFragment.class, MyFragment.class, InfoFragment.class, TodayFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Harness.click(home.findViewById(buttons[i]));
            Harness.shown(home, opens[i % 5].asSubclass(androidx.fragment.app.Fragment.class));
            // Only TodayFragment, reached through bottom_rate or rate where i % 5 is 4, shows the
            // rate_choose icon.
            assertEquals(i % 5 == 4 ? R.mipmap.rate_choose : R.mipmap.rate, shadowOf(home.rate.getDrawable()).getCreatedFromResId());
        }
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on home finishes it instead of going back to another screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void infoLoadsTheCompanyPageAndItsFullscreenVideoHidesTheRest() {
        IndexActivity home = Harness.login(2);
        Harness.click(home.findViewById(R.id.bottom_info));
        InfoFragment info = Harness.shown(home, InfoFragment.class);
        // The page is the server's api base plus "company/" and country 2's code "idr".
        assertEquals(Harness.server().api() + "company/idr", shadowOf(info.webView).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(info.webView).getWebChromeClient();
        // A bare view with a no-op callback is enough to enter fullscreen.
        chrome.onShowCustomView(new View(home), () -> { });
        assertEquals(View.GONE, home.view.getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, home.view.getVisibility());
    }
}
