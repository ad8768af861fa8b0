/*
 * Exercises the signing screen from a prepared payment Bundle onward: sending the remittance, the
 * contract page, the store choice, and the store's pay page, ending at the payment code or the QR
 * screen and then the history list. setUp logs in once. sign() then creates a fresh user with the
 * chosen ID expiry and stored signature, makes it the current ID through MySave, and shows a
 * SignFragment with the arguments. remittance() finds that user's record among the server's
 * remittances. payAt fetches the pay page's HTML itself and hands its pay-success link to the
 * WebViewClient, acting as the tap on that link.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignFragmentTest {
    private StubServer server;
    private IndexActivity index;
    /**
     * Id of the user created by the latest sign() call; remittance() filters on it.
     */
    private String user;

    @Before
    public void setUp() {
        server = Harness.server();
        index = Harness.login(1);
    }

    /** A fresh user of the stand-in (expiry, stored signature), logged in; its filled SignFragment. */
    private SignFragment sign(String expire, String sign) throws Exception {
        // nanoTime gives a new id on each call, and the ARC takes the id's last eight characters.
        user = "s" + System.nanoTime();
        Harness.user(user, "SG" + user.substring(user.length() - 8)).put("id_expire", expire).put("sign", sign);
        MySave.setID(index, user);
        Bundle b = new Bundle();
        // Alternating keys and values in the form the pay screen hands over, for 1,000 with a
        // NT$150 fee.
        String[] kv = {"type", "b2b", "money", "1,000", "trans_money", "1,830.00", "coupon", "", "fee", "NT$150",
                "total_money", "NT$1,150", "bank", "101", "receiver_bank", "BDO Unibank", "url", "", "branch", "",
                "receiver_name", "Juan Cruz", "receiver_account", "1234567890", "receiver_idnumber", "",
                "receiver_phone", "", "receiver_addr", ""};
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        SignFragment f = new SignFragment();
        f.setArguments(b);
        index.replaceFragment(f);
        return Harness.shown(index, SignFragment.class);
    }

    /** A stroke on the board, drawn once first as the screen would. */
    private static void stroke(SignFragment f) {
        f.signBoard.draw(new Canvas());
        // The three events run along the diagonal from 10,10 to 60,60.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}})
            f.signBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[1], 0));
    }

    private JSONObject remittance() {
        // The current user's first remittance, or null when none has been sent.
        for (JSONObject r : server.remittances) if (r.optString("user_id").equals(user)) return r;
        return null;
    }

    /** Pays the shown contract at the store in that row of the dialog, following the store page's pay-success link; gives the remittance. */
    private JSONObject payAt(int row, String type) throws Exception {
        PdfFragment pdf = Harness.shown(index, PdfFragment.class);
        JSONObject r = remittance();
        // The contract page carries the remittance's token and loads the server's pdf URL with it.
        assertEquals(r.getString("token"), pdf.getArguments().getString("token"));
        assertEquals(server.api() + "pdf?token=" + r.getString("token"), shadowOf((WebView) pdf.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        Harness.click(pdf.getView().findViewById(R.id.pay_shop));
        RecyclerView list = ((ChooseDialogFragment) index.getSupportFragmentManager().findFragmentByTag("ChooseDialogFragment")).recyclerView;
        // row picks the store in the dialog; the tests pass 0 with 711 and 1 with fami.
        Harness.click(list.findViewHolderForAdapterPosition(row).itemView);
        WebFragment web = Harness.shown(index, WebFragment.class);
        String page = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(Api.pay + "?token=" + r.getString("token") + "&type=" + type, page);
        // The page is read over HTTP to find the pay-success link. &amp; in the HTML is turned
        // back into & before the link is passed on.
        Matcher m = Pattern.compile("pay-success:[^\"]*").matcher(new String(new URL(page).openStream().readAllBytes()));
        assertTrue(m.find());
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, m.group().replace("&amp;", "&"));
        return r;
    }

    /** The history once its list has loaded, so that no request of this test lands in the next one. */
    private void history() {
        HistoryFragment history = Harness.shown(index, HistoryFragment.class);
        Harness.waitFor("the history list", () -> history.recyclerView.getChildCount() > 0);
    }

    private void ok() {
        Harness.click(index.findViewById(R.id.ok));
    }

    @Test
    public void signRemitAndPayAtFamilyMartShowsTheCodeThenHistory() throws Exception {
        SignFragment f = sign("2030-12-31", "");
        String shown = Harness.texts(f.getView());
        assertTrue(shown, shown.contains("Juan Cruz") && shown.contains("1234567890") && shown.contains("NT$1,150") && shown.contains("1,830.00"));
        stroke(f);
        ok();
        // Store row 1 leads to a dialog showing the payment code, its expiry and the remark with
        // the total.
        JSONObject r = payAt(1, "fami");
        String text = Harness.dialogWith(r.getString("payment_code"));
        assertTrue(text, text.contains(r.getString("payment_expire")) && text.contains(MyString.get(index, "remark") + ":NT$1,150"));
        // The server holds the money without the thousands separator, so 1,000 is stored as 1000.
        assertEquals("1000", r.getString("money"));
        // -1 is DialogInterface.BUTTON_POSITIVE.
        Harness.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1));
        history();
    }

    @Test
    public void storedSignaturePaysAt711WithTheQrCodeThenHistory() throws Exception {
        SignFragment f = sign("2030-12-31", "u1_idcard1.png"); // a picture the stand-in holds
        // A stored signature loads into the board and disables it. ok is tapped only once that has
        // happened.
        Harness.waitFor("the stored signature", () -> !f.signBoard.isEnabled());
        ok();
        JSONObject r = payAt(0, "711");
        QRCodeActivity qr = Harness.next(QRCodeActivity.class);
        assertEquals(server.api() + "qrcode/" + r.getString("token"), shadowOf(qr.webView).getLastLoadedUrl());
        Harness.click(qr.findViewById(R.id.cancel));
        assertTrue(qr.isFinishing());
        index.onRestart(); // as the system does when the QR screen closes
        history();
    }

    @Test
    public void storeDialogOpenWhenTheScreenIsRecreatedClosesAndPayOpensItAgain() {
        // A second IndexActivity is built, so recreate can be checked while the store dialog is
        // open.
        ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class).setup();
        screen.get().replaceFragment(new PdfFragment());
        Harness.click(Harness.shown(screen.get(), PdfFragment.class).getView().findViewById(R.id.pay_shop));
        screen.recreate();
        PdfFragment pdf = Harness.shown(screen.get(), PdfFragment.class);
        // After recreation the dialog is gone, and tapping pay_shop again shows it as visible.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("ChooseDialogFragment"));
        Harness.click(pdf.getView().findViewById(R.id.pay_shop));
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("ChooseDialogFragment").isVisible());
    }

    @Test
    public void okWithoutSignatureAsksForOneAndSendsNothing() throws Exception {
        SignFragment f = sign("2030-12-31", "u1_idcard1.png");
        Harness.waitFor("the stored signature", () -> !f.signBoard.isEnabled());
        // clear empties the board and enables it again, so ok finds no signature and sends
        // nothing.
        Harness.click(index.findViewById(R.id.clear));
        assertTrue(f.signBoard.isEnabled());
        ok();
        Harness.dialogWith(MyString.get(index, "sign"));
        assertNull(remittance());
    }

    @Test
    public void expiredIdShowsWasExpiredThenMyProfile() throws Exception {
        // With an ID expired in the past, ok shows was_expired, its positive button opens
        // MyFragment, and no remittance is recorded.
        stroke(sign("2020-01-01", ""));
        ok();
        Harness.dialogWith(MyString.get(index, "was_expired"));
        Harness.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1));
        Harness.shown(index, MyFragment.class);
        assertNull(remittance());
    }
}
