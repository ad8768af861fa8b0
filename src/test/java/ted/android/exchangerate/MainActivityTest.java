/*
 * Tests the login screen. main taps a country view on the country screen, waits for the login
 * screen and types both fields. text reads a message from the language pack for the current
 * country. The tests cover remembered logins, a wrong password, empty fields, the
 * forgotten-password choice and the contact buttons. Messages are matched in the showing dialog,
 * and the server's request log shows whether anything was sent.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyTool;
import ted.android.exchangerate.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Harness.server();
    }

    /** The login screen after a tap on the country, with the two fields typed in. */
    private static MainActivity main(int country, String arc, String password) {
        // Here country is a view id such as R.id.country1, not the number Harness.login takes.
        Robolectric.buildActivity(ChooseActivity.class).setup().get().findViewById(country).performClick();
        MainActivity main = Harness.next(MainActivity.class);
        ((EditText) main.findViewById(R.id.arc)).setText(arc);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        return main;
    }

    private static String text(MainActivity main, String key) throws Exception {
        // Each language pack key maps country codes to texts.
        return MySave.getLanguage(main).getJSONObject(key).getString(MyTool.getCountry(main));
    }

    /** Taps forget, then the choice: 0 call, 1 send a new password. */
    private static void forget(MainActivity main, int choice) {
        // forget opens a list dialog, and the item is picked by position.
        Harness.click(main.findViewById(R.id.forget));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
    }

    @Test
    public void loginOpensHomeRemembersAccountAndNextStartSkipsLogin() {
        MainActivity main = main(R.id.country1, Harness.ARC, Harness.PASSWORD);
        // remember is ticked before login so that the ARC and password get saved.
        Harness.click(main.findViewById(R.id.remember));
        Harness.click(main.findViewById(R.id.login));
        Harness.next(IndexActivity.class);
        // The ready account's ID is "1".
        assertEquals("1", MySave.getID(main));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh login screen fills both fields from the saved account.
        assertEquals(Harness.ARC + Harness.PASSWORD, again.arc.getText() + "" + again.password.getText());
        // With the ID saved, the country screen opens home without logging in.
        Robolectric.buildActivity(ChooseActivity.class).setup();
        Harness.next(IndexActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndKeepsNothing() throws Exception {
        MainActivity main = main(R.id.country2, Harness.ARC, "wrong");
        Harness.click(main.findViewById(R.id.login));
        Harness.dialogWith(text(main, "login_error"));
        // The concatenation is empty only if the ID, ARC and password are all empty.
        assertEquals("", MySave.getID(main) + MySave.getArc(main) + MySave.getPassword(main));
    }

    @Test
    public void emptyFieldsShowEmptyAndSendNothing() throws Exception {
        MainActivity main = main(R.id.country3, "", "");
        // The log size before any tap; an unchanged size at the end shows that neither tap reached
        // the server.
        int requests = server.log.size();
        // forget with an empty ARC shows the empty message as well.
        Harness.click(main.findViewById(R.id.forget));
        Harness.dialogWith(text(main, "empty"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) main.findViewById(R.id.arc)).setText(Harness.ARC);
        Harness.click(main.findViewById(R.id.login));
        Harness.dialogWith(text(main, "empty"));
        assertEquals(requests, server.log.size());
    }

    @Test
    public void forgotPasswordSendsNewOneToKnownAccountOnly() throws Exception {
        // The user is put straight into the server's map, so a password the server changes can be
        // read back from this object.
        JSONObject user = new JSONObject().put("id", "lg1").put("idnumber", "LG20000001").put("password", "old").put("r_phone", "0920000001");
        server.users.put("lg1", user);
        MainActivity main = main(R.id.country4, "LG20000001", "");
        forget(main, 1);
        Harness.dialogWith(text(main, "new_password"));
        // The old password has been replaced on the server.
        assertNotEquals("old", user.getString("password"));

        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) main.findViewById(R.id.arc)).setText("LG20000002");
        forget(main, 1);
        Harness.dialogWith(text(main, "account_unknown"));
    }

    @Test
    public void contactButtonsStartTheirIntents() {
        MainActivity main = main(R.id.country2, Harness.ARC, "");
        // Four contact buttons, then the forget call choice, start five intents.
        for (int id : new int[]{R.id.fb, R.id.line, R.id.whats, R.id.telephone}) Harness.click(main.findViewById(id));
        forget(main, 0);
        // The forget call choice is read first; its link, like the whats button's, contains
        // whatsapp.com/.
        for (String link : new String[]{"whatsapp.com/", "tel:02", "whatsapp.com/", "lin.ee/", "facebook.com/"}) { // newest first
            String started = shadowOf(main).getNextStartedActivity().getDataString();
            assertTrue(started, started.contains(link));
        }
    }
}
