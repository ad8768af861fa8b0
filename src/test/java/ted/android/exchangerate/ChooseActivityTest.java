package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ted.android.exchangerate.my.MySave;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    @Before
    public void setUp() {
        Harness.server();
    }

    @Test
    public void countryTapLoadsTheLanguagePackAndOpensLogin() throws Exception {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        choose.findViewById(R.id.country3).performClick();
        MainActivity main = Harness.next(MainActivity.class);

        assertEquals(3, (int) MySave.getCountry(main));
        JSONObject pack = MySave.getLanguage(main);
        String screen = Harness.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains(pack.getJSONObject("login").getString("thb")));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void countryTapWithoutServerShowsTimeOutAndStays() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        Harness.offline(() -> {
            choose.findViewById(R.id.country1).performClick();
            Harness.dialogWith(choose.getString(R.string.time_out));
        });
        assertFalse(choose.isFinishing());
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
        assertEquals(0, MySave.getLanguage(choose).length());
    }
}
