/*
 * Tests the profile tab. open makes a server user whose ARC, phone, ID and invite number come from
 * n, sets one field to the case under test, logs in and waits until the profile has loaded. The
 * server's user object, stored files, codes and request log show what the app sent. The tests
 * cover renewing an expired ID, a missing full-body picture, changing the phone with a code,
 * sharing the invite code, sharing before the profile loads and logging out.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private StubServer server;
    /**
     * n runs from 0 to 99,999,998, and one value is shared by every ID below.
     */
    private final long n = System.nanoTime() / 1000 % 99_999_999;
    /**
     * For n = 1234: id "91234", phone "0900001234", userNo "M1234".
     */
    private final String id = "9" + n, phone = String.format("09%08d", n), userNo = "M" + n;
    private JSONObject user;
    private IndexActivity home;
    private MyFragment my;

    @Before
    public void setUp() {
        server = Harness.server();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // a device has been up longer than the screens' 5 s tap guard
    }

    @Test
    public void expiredIdIsRenewedWithNewPictures() throws Exception {
        // The ID expired yesterday, which unlocks the renewal controls.
        open("id_expire", LocalDate.now().minusDays(1));
        editable();
        Harness.click(my.limit);
        int year = LocalDate.now().getYear() + 2;
        Harness.date(year);
        for (View upload : new View[]{my.upload1, my.upload2, my.upload3}) {
            // Each upload opens a picker or the camera; Harness.picture answers it and runs the
            // cropper.
            Harness.click(upload);
            Harness.picture(home);
        }
        Harness.click(my.ok);
        Harness.dialogWith(MyString.get(home, "data_update_success"));
        // Confirms the success dialog.
        Harness.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // After the update the app moves to the login screen, which shows the complete message.
        MainActivity main = Harness.next(MainActivity.class);
        Harness.dialogWith(MyString.get(main, "complete"));
        assertEquals(year + "-01-01", user.getString("id_expire"));
        for (String picture : new String[]{"idcard1", "idcard2", "fullbody_pic"}) {
            byte[] jpeg = server.files.get(user.getString(picture));
            // Harness.picture writes a PNG, so a JPEG start marker shows that each upload was
            // re-encoded before it was sent.
            assertTrue(picture, jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
        // The user is logged out, but country 1 stays saved.
        assertEquals("", MySave.getID(main));
        assertEquals(1, (int) MySave.getCountry(main));
    }

    @Test
    public void okNeedsANewExpiryDateAndBothIdPictures() throws Exception {
        open("id_expire", LocalDate.now().minusDays(1));
        editable();
        Harness.click(my.ok);
        // Without a new date, OK asks for one.
        Harness.dialogWith(MyString.get(home, "change_date"));
        Harness.click(my.limit);
        Harness.date(LocalDate.now().getYear() + 2);
        Harness.click(my.ok);
        // With a date but no new ID pictures, OK asks for the pictures.
        Harness.dialogWith(MyString.get(home, "change_expire"));
    }

    @Test
    public void withoutAFullBodyPictureOnlyThatPictureIsAskedFor() throws Exception {
        // An empty full-body picture unlocks only upload3.
        open("fullbody_pic", "");
        editable();
        Harness.click(my.upload1); // the ID pictures stay locked
        // upload1 starts no gallery pick.
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).peekNextStartedActivityForResult().intent.getAction());
        Harness.click(my.upload3);
        Harness.picture(home);
        int before = server.log.size();
        Harness.click(my.ok);
        Harness.dialogWith(MyString.get(home, "data_update_success"));
        // OK sends exactly one request, /api/editinfo.
        assertEquals(List.of("/api/editinfo"), server.log.subList(before, server.log.size()));
        assertEquals((byte) 0xFF, server.files.get(user.getString("fullbody_pic"))[0]);
    }

    @Test
    public void registeredPhoneChangesOnlyWithTheRightCode() throws Exception {
        // r_phone is set to the same phone open already uses, so nothing changes.
        open("r_phone", phone);
        Harness.click(my.register_phone);
        VerifyActivity verify = Harness.next(VerifyActivity.class);
        // n + 1 gives a different phone, for example "0900001235" for n = 1234.
        String newPhone = String.format("09%08d", n + 1);
        ((EditText) verify.findViewById(R.id.register_phone)).setText(newPhone);
        // The screen's isPhone flag turns true once the number has passed its check.
        Harness.waitFor("the phone check", () -> ReflectionHelpers.<Boolean>getField(verify, "isPhone"));
        Harness.click(verify.findViewById(R.id.send_verify));
        Harness.dialogWith(MyString.get(verify, "verify_code_send"));
        // The server keeps the code it sent for each phone.
        String code = server.codes.get(newPhone);
        EditText typed = verify.findViewById(R.id.verify_code);
        // Any six digits other than the real code.
        typed.setText(code.equals("123456") ? "654321" : "123456");
        Harness.click(verify.findViewById(R.id.next));
        Harness.dialogWith(MyString.get(verify, "code_error"));
        // A wrong code leaves the phone unchanged on the server.
        assertEquals(phone, user.getString("r_phone"));

        typed.setText(code);
        Harness.click(verify.findViewById(R.id.next));
        Harness.dialogWith(MyString.get(verify, "data_update_success"));
        Harness.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The verify screen's result is passed back to home as an activity result, which is what
        // updates the profile's phone.
        shadowOf(home).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertEquals(newPhone, my.register_phone.getText().toString());
        assertEquals(newPhone, user.getString("r_phone"));
    }

    @Test
    public void copyAndBothShareButtonsShareTheInviteCode() throws Exception {
        open("user_no", userNo);
        for (int button : new int[]{R.id.copy, R.id.share_fb, R.id.share_line}) {
            Harness.click(my.getView().findViewById(button));
            Intent chooser = shadowOf(Harness.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text is share_text with {code} replaced by the invite number.
            assertEquals(MyString.get(home, "share_text").replace("{code}", userNo), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void shareBeforeTheProfileHasLoadedSharesNothing() {
        home = Harness.login(1);
        // The profile never loads while the server is down, so copy has no code to share.
        Harness.offline(() -> {
            Harness.click(home.findViewById(R.id.bottom_my));
            Harness.click(Harness.shown(home, MyFragment.class).getView().findViewById(R.id.copy));
        });
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    @Test
    public void logoutForgetsTheUserButKeepsTheLanguagePack() throws Exception {
        open("r_phone", phone);
        Harness.click(my.getView().findViewById(R.id.logout));
        ChooseActivity choose = Harness.next(ChooseActivity.class);
        assertEquals("", MySave.getID(choose));
        // Logout clears the ID and sets the country back to 0.
        assertEquals(0, (int) MySave.getCountry(choose));
        // The language pack stays saved.
        assertNotEquals(0, MySave.getLanguage(choose).length());
    }

    /** A user of the stand-in with a fresh ARC and phone and the given value logs in and opens the profile. */
    private void open(String key, Object value) throws Exception {
        // key and value are put last, so they replace the defaults; open("id_expire", yesterday)
        // replaces the date three years ahead.
        user = Harness.user(id, "MF" + n).put("password", "pass5678")
                .put("r_phone", phone).put("user_no", userNo).put("id_expire", LocalDate.now().plusYears(3)).put(key, value);
        home = Harness.login(1, "MF" + n, "pass5678");
        Harness.click(home.findViewById(R.id.bottom_my));
        my = Harness.shown(home, MyFragment.class);
        // The code field ends with the invite number only once the profile answer is in.
        Harness.waitFor("the profile", () -> my.code.getText().toString().endsWith(userNo));
    }

    /** Waits until all_check has unlocked the profile's edit controls. */
    private void editable() {
        // OK becomes visible once the edit controls are unlocked.
        Harness.waitFor("the edit state", () -> my.ok.getVisibility() == View.VISIBLE);
    }
}
