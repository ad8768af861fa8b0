/*
 * Runs the home screen's history tab against the stub server. Each test posts a fresh user's
 * remittances straight to the server's remit endpoint and pays the first few through its pay
 * endpoint. It then starts the app from the country screen with that user's ID saved and opens the
 * history tab. The tokens list keeps the records in posting order, so tokens.get(0) is the oldest
 * record, while the list on screen runs newest first. Checks read the adapter's row count and the
 * visible texts through rows.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Set by Harness.server, which also clears FileProvider's root cache and grants the camera and
     * storage permissions, so it has to run before any screen is built.
     */
    private StubServer server;
    /**
     * Filled by history as each remittance is posted; its size also decides which records are
     * still within the paid count.
     */
    private final List<String> tokens = new ArrayList<>();

    @Before
    public void setUp() {
        server = Harness.server();
    }

    /** A new user of the country who sent a remittance of the type to each receiver (oldest first), the first
     *  paid ones at 7-ELEVEN, opened from the start with the saved ID, on the history tab once today's rate is in. */
    private HistoryFragment history(int country, String type, int paid, String... receivers) throws Exception {
        // nanoTime gives every call a new id, also used as the ARC, so each history starts with a
        // user of its own on the server.
        String id = "h" + System.nanoTime();
        // An expiry date far ahead, unlike the expired dates MyFragmentTest sets to force a
        // renewal.
        Harness.user(id, id).put("id_expire", "2099-12-31");
        HashMap<String, File> sign = new HashMap<>();
        // An empty temporary file goes up as the sign upload with every remittance.
        sign.put("sign", File.createTempFile("sign", ".jpg"));
        for (String name : receivers) {
            HashMap<String, String> f = new HashMap<>();
            // The country picks the language code by position: country 1 gives "php" and country 4
            // gives "vnd". Any value outside 1 to 4 throws ArrayIndexOutOfBoundsException.
            f.put("lang", new String[]{"php", "idr", "thb", "vnd"}[country - 1]);
            f.put("user_id", id);
            f.put("type", type);
            // The bank code is the country followed by "01", for example "101" for country 1.
            f.put("bank", country + "01");
            // Only bank remittances carry a branch; bankRowRefillsBranchAndIdNumber expects it
            // back as Hà Nội.
            if (type.equals("bank")) f.put("branch", "VCB-HN01");
            f.put("receiver_name", name);
            f.put("receiver_account", "1234567890");
            f.put("receiver_idnumber", "079123456789");
            f.put("receiver_phone", "0901234567");
            f.put("money", "1000");
            f.put("fee", "150");
            f.put("total_money", "1150");
            // The answer's token names the record for paying and for the QR page.
            tokens.add(Api.postFile(Api.remit, f, sign).getString("token"));
            // The newest token is paid while the count is still within paid. With paid 2 and
            // receivers Ana and Ben, both are paid; with paid 1 and Eva and Fay, only Eva's is.
            // The stream is opened only to send the GET.
            if (tokens.size() <= paid) new URL(Api.pay + "?type=711&token=" + tokens.get(tokens.size() - 1)).openStream().close();
        }
        MySave.setCountry(Harness.app(), country);
        MySave.setID(Harness.app(), id);
        Robolectric.buildActivity(ChooseActivity.class).setup();
        IndexActivity home = Harness.next(IndexActivity.class);
        // The saved currency stays empty until today's rate has arrived, so the tab switch waits
        // for it.
        Harness.waitFor("today's rate", () -> !MySave.getCurrency(home).isEmpty());
        Harness.click(home.findViewById(R.id.bottom_history));
        return Harness.shown(home, HistoryFragment.class);
    }

    /** The row count, then the texts of the rows on screen. */
    private static String rows(HistoryFragment history) {
        RecyclerView list = history.recyclerView;
        // Before the first answer there is no adapter, and the empty result keeps the startsWith
        // checks false instead of failing on null.
        return list.getAdapter() == null ? "" : list.getAdapter().getItemCount() + "\n" + Harness.texts(list);
    }

    @Test
    public void listFiltersByReceiverShowsTheCodeAndRefillsThePayForm() throws Exception {
        // Unique names keep contains(ana) and contains(ben) from matching any other row.
        String ana = "Ana " + System.nanoTime(), ben = "Ben " + System.nanoTime();
        HistoryFragment history = history(1, "b2b", 2, ana, ben);
        // Counting alone is not enough; Ben's name shows that the newest row is also drawn.
        Harness.waitFor("both rows", () -> rows(history).startsWith("2\n") && rows(history).contains(ben));
        Harness.click(history.filter);
        Harness.dialogWith(ana);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0); // newest first
        // The filter keeps only Ana's record.
        Harness.waitFor("Ana's row", () -> rows(history).startsWith("1\n") && rows(history).contains(ana));
        // Ana's record is paid, so its row shows the code button;
        // unpaidIndonesianRowHasDottedAmountsAndNoCode checks that an unpaid row hides it.
        Harness.click(history.recyclerView.getChildAt(0).findViewById(R.id.show_code));
        QRCodeActivity qr = Harness.next(QRCodeActivity.class);
        // The QR page is the server's api base plus "qrcode/" and the token of the first record
        // posted, which is Ana's.
        assertEquals(server.api() + "qrcode/" + tokens.get(0), shadowOf(qr.webView).getLastLoadedUrl());
        // A second tap with no choice made brings back the whole list.
        Harness.click(history.filter);
        Harness.waitFor("both rows again", () -> rows(history).startsWith("2\n") && rows(history).contains(ben));
        // The top row is Ben's, the newest. Tapping it switches home to the pay form.
        Harness.click(history.recyclerView.getChildAt(0));
        PayFragment pay = Harness.shown((IndexActivity) history.getActivity(), PayFragment.class);
        // The refill is checked as one comma-joined string: Ben's name and account, the bank name
        // shown for code "101", then the min and max saved for this country.
        assertEquals(ben + ",1234567890,BDO Unibank,10,12", pay.accept_people.getText() + "," + pay.accept_account.getText()
                + "," + pay.accept_bank.getText() + "," + MySave.getMin(pay.getContext()) + "," + MySave.getMax(pay.getContext()));
    }

    @Test
    public void listScrolledWhileAFilteredReloadIsUnderwayKeepsItsRows() throws Exception {
        String[] names = new String[8];
        for (int i = 0; i < names.length; i++) names[i] = "Row" + i + " " + System.nanoTime();
        // Eight unpaid remittances, so none of them shows a code.
        HistoryFragment history = history(1, "b2b", 0, names);
        Harness.waitFor("every row", () -> rows(history).startsWith("8\n"));
        Harness.click(history.filter);
        Harness.dialogWith(names[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        history.recyclerView.scrollBy(0, 10000); // the old rows stay on screen until the answer is in
        // Scrolling over the old rows must not undo the reload; the wait ends once the filtered
        // answer leaves one row.
        Harness.waitFor("the filtered row", () -> rows(history).startsWith("1\n"));
    }

    @Test
    public void rowReusedForAnotherRecordShowsOnlyThatRecordsStoreIcons() throws Exception {
        // With paid 1, Eva's record is paid at 7-ELEVEN and Fay's is not.
        HistoryFragment history = history(1, "b2b", 1, "Eva", "Fay");
        Harness.waitFor("both rows", () -> rows(history).startsWith("2\n"));
        RecyclerView.ViewHolder row = history.recyclerView.findViewHolderForAdapterPosition(0); // Fay's: newest first
        TextView shop = row.itemView.findViewById(R.id.pay_shop);
        history.recyclerView.getAdapter().bindViewHolder(row, 1); // as the list does when it reuses the row for Eva
        // Eva's paid record puts three image spans into pay_shop.
        assertEquals(3, new SpannableString(shop.getText()).getSpans(0, shop.length(), ImageSpan.class).length);
        history.recyclerView.getAdapter().bindViewHolder(row, 0); // and then for Fay again
        // Binding the same holder back to Fay's unpaid record must remove every span that Eva's
        // binding left.
        assertEquals(0, new SpannableString(shop.getText()).getSpans(0, shop.length(), ImageSpan.class).length);
    }

    @Test
    public void bankRowRefillsBranchAndIdNumber() throws Exception {
        // Country 4 gives "vnd", and type "bank" sends branch VCB-HN01.
        HistoryFragment history = history(4, "bank", 0, "Chi");
        Harness.waitFor("the row", () -> rows(history).startsWith("1\n"));
        Harness.click(history.recyclerView.getChildAt(0));
        PayFragment pay = Harness.shown((IndexActivity) history.getActivity(), PayFragment.class);
        // The branch name fills in after the tap, so the test waits for it.
        Harness.waitFor("the branch", () -> pay.accept_bank_2.getText().toString().equals("Hà Nội"));
        // The ID number goes into vietnam_arc, the account field stays empty and the pay way
        // spinner sits at position 1.
        assertEquals("079123456789,,1", pay.vietnam_arc.getText() + "," + pay.accept_account.getText() + "," + pay.pay_way_spinner.getSelectedItemPosition());
    }

    @Test
    public void unpaidIndonesianRowHasDottedAmountsAndNoCode() throws Exception {
        HistoryFragment history = history(2, "b2b", 0, "Dewi");
        // Indonesian amounts use dots for thousands: money "1000" shows as NT$1.000, beside the
        // converted rupiah amount.
        Harness.waitFor("the row", () -> rows(history).contains(":NT$1.000\n") && rows(history).contains(":Rp495.000\n"));
        assertEquals(View.GONE, history.recyclerView.getChildAt(0).findViewById(R.id.show_code).getVisibility());
    }

    @Test
    public void userWithoutRemittanceSeesTheNoDataText() throws Exception {
        // No receivers, so this user posts nothing.
        HistoryFragment history = history(3, "b2b", 0);
        Harness.waitFor("no data", () -> history.no_data.getVisibility() == View.VISIBLE);
        // The expected text is the language pack's no_history entry for "thb", the code of country
        // 3.
        assertEquals(MySave.getLanguage(history.getContext()).getJSONObject("no_history").getString("thb"), history.no_data.getText().toString());
    }
}
