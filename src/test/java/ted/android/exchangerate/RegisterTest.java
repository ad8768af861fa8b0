/*
 * Walks the sign-up flow: the login screen, the terms, phone and SMS code, then name, ID expiry,
 * three pictures and a drawn signature. It checks what the server stored and that the new account
 * can log in. digits, arc and phone are derived per instance from nanoTime, so each test registers
 * an ARC and phone no other run used. register1, sendCode and register2 run in that order, each
 * leaving the next screen ready; server.codes gives the code sent to a phone.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StubServer server;
    /**
     * Microseconds modulo 10^8, zero-padded to eight digits by %08d; for example 12345 becomes
     * 00012345.
     */
    private final String digits = String.format("%08d", System.nanoTime() / 1000 % 100_000_000);
    private final String arc = "RG" + digits, phone = "09" + digits;

    @Before
    public void setUp() {
        server = Harness.server();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // a device has been up longer than the screens' 5 s tap guard
    }

    @Test
    public void newAccountRegistersWithItsPicturesAndLogsIn() throws Exception {
        Register1Activity one = register1();
        sendCode(one);
        type(one, R.id.verify_code, server.codes.get(phone));
        Harness.click(one.findViewById(R.id.next));
        Register2Activity two = register2(Harness.next(Register2Activity.class));
        Harness.click(two.findViewById(R.id.register));
        Harness.dialogWith(MyString.get(two, "complete"));
        Harness.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The server picks the new user's key, so the record is found by its ARC instead.
        JSONObject user = server.users.values().stream().filter(u -> arc.equals(u.optString("idnumber"))).findFirst().get();
        assertEquals(phone + " Ann Lee male 1990-01-01", user.getString("r_phone") + " " + user.getString("username")
                + " " + user.getString("gender") + " " + user.getString("birthday"));
        for (String picture : new String[]{"idcard1", "idcard2", "sign", "fullbody_pic"}) {
            byte[] jpeg = server.files.get(user.getString(picture));
            // Each stored file must start with the JPEG start marker FF D8, showing that all four
            // pictures reached the server as JPEG.
            assertTrue(picture, jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
        MainActivity main = Harness.next(MainActivity.class);
        // The login screen comes back with the new ARC already filled in.
        assertEquals(arc, ((EditText) main.findViewById(R.id.arc)).getText().toString());
        type(main, R.id.password, "pass5678");
        Harness.click(main.findViewById(R.id.login));
        Harness.next(IndexActivity.class);
    }

    @Test
    public void termsNeedTheAgreeBoxTicked() {
        Harness.click(main().findViewById(R.id.register)); // no ARC typed: the terms open at once
        TermActivity term = Harness.next(TermActivity.class);
        assertEquals(Api.agree + "?lang=php", shadowOf(term.webView).getLastLoadedUrl());
        Harness.click(term.findViewById(R.id.next));
        Harness.dialogWith(MyString.get(term, "check"));
        // No activity was started, so the unticked box stopped the flow at the terms.
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        Register1Activity one = register1();
        sendCode(one);
        // Picks a code sure to differ from the one sent: 654321 when the sent code is 123456,
        // otherwise 123456.
        type(one, R.id.verify_code, server.codes.get(phone).equals("123456") ? "654321" : "123456");
        Harness.click(one.findViewById(R.id.next));
        Harness.dialogWith(MyString.get(one, "code_error"));
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    @Test
    public void passwordsThatDifferAreRefused() throws Exception {
        main();
        Intent extras = new Intent().putExtra("arc", arc).putExtra("phone", phone).putExtra("password", "pass5678");
        // Starts Register2Activity directly with the extras the first step would pass, skipping
        // the SMS step. main() runs first so that country 1 has been chosen.
        Register2Activity two = register2(Robolectric.buildActivity(Register2Activity.class, extras).setup().get());
        type(two, R.id.password_again, "pass5679");
        Harness.click(two.findViewById(R.id.register));
        Harness.dialogWith(MyString.get(two, "password_incorrect")); // the last message: no upload followed
    }

    /**
     * Opens ChooseActivity, taps country 1 and returns the login screen that it starts.
     */
    private MainActivity main() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        Harness.click(choose.findViewById(R.id.country1));
        return Harness.next(MainActivity.class);
    }

    /** From the login screen with the new ARC and password through the ticked terms. */
    private Register1Activity register1() {
        MainActivity main = main();
        type(main, R.id.arc, arc);
        type(main, R.id.password, "pass5678");
        Harness.click(main.findViewById(R.id.register));
        TermActivity term = Harness.next(TermActivity.class);
        Harness.click(term.check);
        Harness.click(term.findViewById(R.id.next));
        return Harness.next(Register1Activity.class);
    }

    /** Phone, gender and birth date, then the SMS code once the server passed the ARC and the phone. */
    private void sendCode(Register1Activity one) {
        type(one, R.id.register_phone, phone);
        Harness.click(one.findViewById(R.id.gender));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Harness.click(one.findViewById(R.id.birth));
        // The date dialog gets 1990, and the stored birthday comes out as 1990-01-01.
        Harness.date(1990);
        // isCheck and isPhone are private flags of the screen. send_verify is tapped only after
        // both are true.
        Harness.waitFor("the ARC and phone checks", () -> ReflectionHelpers.<Boolean>getField(one, "isCheck")
                && ReflectionHelpers.<Boolean>getField(one, "isPhone"));
        Harness.click(one.findViewById(R.id.send_verify));
        Harness.dialogWith(MyString.get(one, "verify_code_send"));
    }

    /** Name, expiry date, the three pictures and a signature. */
    private Register2Activity register2(Register2Activity two) throws Exception {
        type(two, R.id.name, "Ann Lee");
        Harness.click(two.findViewById(R.id.limit));
        // Two years ahead, so the new ID is not expired.
        Harness.date(LocalDate.now().getYear() + 2);
        for (int upload : new int[]{R.id.upload1, R.id.upload2, R.id.upload3}) {
            Harness.click(two.findViewById(upload));
            // Each upload tap is followed by Harness.picture, which hands the screen a picture.
            Harness.picture(two);
        }
        SignBoard board = two.findViewById(R.id.signBoard);
        // The board is drawn once into a bitmap of its own size before any touch. The stroke then
        // sends down, move and up with x = 10 + 30 × action. Since ACTION_DOWN, ACTION_UP and
        // ACTION_MOVE are 0, 1 and 2, x runs 10, then 70, then 40.
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 30 * action, 20, 0));
        return two;
    }

    /**
     * Puts text into the EditText with that id on the given screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
