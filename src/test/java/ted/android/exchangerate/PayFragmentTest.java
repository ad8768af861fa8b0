/*
 * Drives the pay form through Robolectric against the server that Harness.server() starts. Each
 * test logs in for one country, fills the form, and asserts the fee, converted amount and total
 * the form computes, or the argument Bundle the sign screen receives. Every test except the
 * expired-ID one reaches the form through open, which sets the index field that the other helpers
 * read, so open must run before them. pickBank goes out to the bank list and back. sign taps ok
 * and returns the SignFragment's arguments, and values joins chosen keys of that Bundle into one
 * line for comparison.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ted.android.exchangerate.Harness.*;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {
    /**
     * Set by open, or by the login in expiredIdLeadsToMyFragment. Helpers look up shown fragments
     * through it.
     */
    private IndexActivity index;

    @Before
    public void setUp() {
        // Started before each test so that logins, rates and bank lists have a server to answer
        // them.
        server();
    }

    /**
     * The fee tiers as asserted are NT$150 for 5000 and NT$200 for 10000. The converted amount is
     * 1.83 times the money, so 5000 gives 9,150. Typing 1830 into the converted field works back
     * to 1,000. An entry of 25000 is brought down to 19,800, so that with the 200 fee the total
     * stays at NT$20,000.
     */
    @Test
    public void country1FormWithBothFeeTiersAndTheCapReachesSign() {
        PayFragment pay = pickBank(open(1), 0);
        pay.pay_money.setText("5000");
        assertEquals("NT$150 9,150 NT$5,150", amounts(pay));
        pay.pay_money.setText("10000");
        assertEquals("NT$200 18,300 NT$10,200", amounts(pay));
        pay.pay_money_rate.setText("1830");
        assertEquals("1,000 NT$150 NT$1,150", pay.pay_money.getText() + " " + pay.tax.getText() + " " + pay.total.getText());
        pay.pay_money.setText("25000");
        assertEquals("19,800 NT$20,000", pay.pay_money.getText() + " " + pay.total.getText());
        pay.accept_people.setText("Juan Cruz");
        pay.accept_account.setText("123456789012");
        Bundle sent = sign(pay);
        // trans_money 36,234 is 19,800 × 1.83, and bank 101 is the code sent for the first row
        // picked above.
        assertEquals("b2b 19,800 36,234 NT$200 NT$20,000 101 BDO Unibank Juan Cruz 123456789012",
                values(sent, "type", "money", "trans_money", "fee", "total_money", "bank", "receiver_bank", "receiver_name", "receiver_account"));
    }

    @Test
    public void country3FormWithCityReachesSign() {
        // Country 3 with the second bank row. The city comes from a searchable list dialog found
        // by its tag.
        PayFragment pay = pickBank(open(3), 1);
        click(pay.thbCity);
        SearchListDialogFragment cities = (SearchListDialogFragment) index.getSupportFragmentManager().findFragmentByTag("SearchListDialogFragment");
        ((EditText) cities.getView().findViewById(R.id.search)).setText("phuk");
        RecyclerView list = cities.getView().findViewById(R.id.recyclerView);
        // The list filters after the text changes, so this polls until the typed prefix leaves
        // exactly one row.
        waitFor("one city", () -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        assertEquals("ภูเก็ต/Phuket", pay.thbCity.getText().toString());
        pay.pay_money.setText("3000");
        pay.accept_people.setText("Somchai Dee");
        pay.accept_account.setText("1234567890");
        // With 3000 the fee is NT$150, giving a total of NT$3,150.
        assertEquals("6 Kasikornbank 3,000 NT$3,150", values(sign(pay), "receiver_city", "receiver_bank", "money", "total_money"));
    }

    @Test
    public void country4BankModeReachesSignAndTheSavedPayeeImportsBackWithItsBranch() {
        PayFragment pay = open(4);
        // Country 4 has a payment-way choice. Row 1 of that dialog switches to bank mode, which
        // adds the branch, ID number and phone fields used below.
        click(pay.pay_way);
        pick(1);
        pay = pickBank(pay, 0);
        PayFragment form = pay;
        // Branches load for the picked bank after the pick, so the branch dialog is opened only
        // once the spinner holds its three entries.
        waitFor("branches", () -> form.bank_spinner.getCount() == 3);
        click(pay.accept_bank_2);
        pick(1);
        pay.pay_money.setText("1000");
        pay.accept_people.setText("Nguyen Van An");
        pay.vietnam_arc.setText("079123456789");
        pay.accept_phone.setText("0901234567");
        click(pay.checkBox);
        Bundle sent = sign(pay);
        assertEquals("bank 401 VCB-HCM01 079123456789 0901234567 800,000 NT$150 NT$1,150",
                values(sent, "type", "bank", "branch", "receiver_idnumber", "receiver_phone", "trans_money", "fee", "total_money"));
        // Cancelling the sign screen returns to the pay form, where the payee filled in above is
        // later offered for import.
        click(shown(index, SignFragment.class).getView().findViewById(R.id.cancel));
        PayFragment back = shown(index, PayFragment.class);
        // The ID field is cleared and the way set back to row 0, so the assertions below can only
        // pass if the import refills them.
        back.vietnam_arc.setText("");
        click(back.pay_way);
        pick(0);
        // The payee may not be listed yet, so each poll opens the import dialog, picks the name if
        // present, and otherwise dismisses the dialog before trying again.
        waitFor("the saved payee", () -> {
            click(back.import_member);
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            for (int i = 0; list != null && i < list.getCount(); i++) if (list.getItemAtPosition(i).equals("Nguyen Van An")) {
                pick(i);
                return true;
            }
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        // Importing restores the bank name and ID number, and switches the payment way back to row
        // 1, the bank mode.
        assertEquals("Vietcombank 079123456789 1", back.accept_bank.getText() + " " + back.vietnam_arc.getText() + " " + back.pay_way_spinner.getSelectedItemPosition());
        // The branch label fills in after the branch list reloads, later than the other fields.
        waitFor("the payee's branch", () -> back.accept_bank_2.getText().toString().equals("Hồ Chí Minh"));
        assertEquals("VCB-HCM01", sign(back).getString("branch"));
    }

    @Test
    public void couponAndPointsChangeTheTotalAndUnknownOrTooManyAreCleared() {
        PayFragment pay = open(1);
        pay.pay_money.setText("1000");
        pay.discount.setText("WELCOME100");
        // Moving focus into and then out of the coupon field is what sends the code for checking.
        pay.discount.requestFocus();
        pay.accept_people.requestFocus();
        waitFor("discount", () -> pay.total.getText().toString().equals("NT$1,050"));
        pay.discount.setText("NOPE");
        pay.discount.requestFocus();
        pay.accept_people.requestFocus();
        dialogWith(MyString.get(index, "coupon_error"));
        waitFor("discount 0", () -> pay.total.getText().toString().equals("NT$1,150"));
        assertEquals("NT$0", pay.discount_money.getText().toString());
        assertEquals("", pay.discount.getText().toString());
        click(pay.use_check);
        pay.use_point.setText("30");
        assertEquals("NT$1,120", pay.total.getText().toString());
        pay.use_point.setText("60");
        dialogWith(MyString.get(index, "max_point").replace("{max}", "50"));
        assertEquals("", pay.use_point.getText().toString());
        assertEquals("NT$1,150", pay.total.getText().toString());
    }

    @Test
    public void accountOutsideTheBankLengthsIsRefused() {
        PayFragment pay = pickBank(open(1), 0);
        pay.pay_money.setText("1000");
        pay.accept_people.setText("Juan Cruz");
        // Nine digits is one below the 10-digit minimum of the first bank, the number that
        // replaces MIN in account_error.
        pay.accept_account.setText("123456789");
        click(pay.getView().findViewById(R.id.ok));
        dialogWith(MyString.get(index, "account_error").replace("MIN", "10"));
    }

    @Test
    public void expiredIdLeadsToMyFragment() throws Exception {
        // The user's ID expired in the past. Tapping the pay tab shows was_expired, and its
        // positive button leads to MyFragment.
        user("90601", "EX90601000").put("id_expire", "2020-01-01");
        index = login(1, "EX90601000", PASSWORD);
        click(index.findViewById(R.id.bottom_pay));
        dialogWith(MyString.get(index, "was_expired"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(index, MyFragment.class);
    }

    /**
     * Logs into the country and waits until MySave holds a currency, so the form has a rate. The
     * one-second idle runs delayed main-looper work before waiting for the points text, which
     * marks the form as loaded.
     */
    private PayFragment open(int country) {
        index = login(country);
        waitFor("today's rate", () -> !MySave.getCurrency(index).isEmpty());
        click(index.findViewById(R.id.bottom_pay));
        PayFragment pay = shown(index, PayFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("points", () -> pay.less_point.length() > 0);
        return pay;
    }

    /**
     * Opens BankFragment and waits until the list has laid out more than row children, then taps
     * that row. It returns the PayFragment looked up after the pick, not the argument, once its
     * bank field is filled; callers go on with the returned one.
     */
    private PayFragment pickBank(PayFragment pay, int row) {
        click(pay.accept_bank);
        RecyclerView list = shown(index, BankFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("banks", () -> list.getChildCount() > row);
        click(list.getChildAt(row));
        PayFragment back = shown(index, PayFragment.class);
        waitFor("bank", () -> back.accept_bank.length() > 0);
        return back;
    }

    /**
     * Clicks a row of the newest AlertDialog's list. The row view is built through the adapter
     * because performItemClick takes a view, and row serves as both position and id.
     */
    private static void pick(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Taps ok and gives the arguments the form passed on to the SignFragment it opened.
     */
    private Bundle sign(PayFragment pay) {
        click(pay.getView().findViewById(R.id.ok));
        return shown(index, SignFragment.class).getArguments();
    }

    /**
     * Fee, converted amount and total, in that order, separated by spaces.
     */
    private static String amounts(PayFragment pay) {
        return pay.tax.getText() + " " + pay.pay_money_rate.getText() + " " + pay.total.getText();
    }

    /**
     * Appends the string for each key in order, with one space between them. A key absent from the
     * Bundle comes out as the text null.
     */
    private static String values(Bundle bundle, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) out.append(out.length() > 0 ? " " : "").append(bundle.getString(key));
        return out.toString();
    }
}
