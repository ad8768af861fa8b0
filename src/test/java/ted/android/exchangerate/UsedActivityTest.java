/*
 * Covers the saved-payee list opened from the My tab. Tests add a payee through AddDialogFragment
 * and pick it into the pay form, search and delete, and check the dialog's rules on empty fields
 * and account lengths. open logs in, or takes a logged-in screen, then taps My and the list entry.
 * bank picks a row in BankActivity and passes its result back through shadowOf(...).receiveResult,
 * because the test delivers activity results itself. row polls the list until a child's texts
 * start with the name. ok presses the newest dialog's positive button and then idles the main
 * looper.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ted.android.exchangerate.Harness.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MyString;

@RunWith(RobolectricTestRunner.class)
public class UsedActivityTest {
    /**
     * Set by open; used to deliver the list's result back to the home screen.
     */
    private IndexActivity index;

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void addedPayeeIsListedAndPickedIntoThePayForm() {
        UsedActivity used = open(2);
        AddDialogFragment add = add(used);
        click(add.relationship);
        pick(1);
        // After bank row 1 of country 2 is picked, the bank icon and then the holder name for the
        // typed account fill in later, so both are waited for.
        bank(used, add, 1);
        waitFor("the bank icon", () -> add.bank.getCompoundDrawables()[0] != null);
        add.account.setText("123456789012345");
        waitFor("the autofilled name", () -> add.name.getText().toString().equals("Budi Santoso"));
        click(add.getView().findViewById(R.id.add));
        dialogWith(MyString.get(used, "data_save_success"));
        ok();
        click(row(used, "Budi Santoso"));
        // The list's result is handed to the home screen, which is expected to show the pay form
        // filled with the payee.
        shadowOf(index).receiveResult(used.getIntent(), Activity.RESULT_OK, shadowOf(used).getResultIntent());
        PayFragment pay = shown(index, PayFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the payee", () -> pay.accept_bank.getText().toString().equals("Bank Rakyat Indonesia"));
        assertEquals("Budi Santoso 123456789012345", pay.accept_people.getText() + " " + pay.accept_account.getText());
    }

    @Test
    public void vietnameseScreenShowsAddAndTheListAndSearchThenDeleteRemoves() {
        // The nanoTime suffixes keep the names unique to this run. The search types the first ten
        // characters of ana, "Ana Reyes ", which ben does not start with.
        String ana = "Ana Reyes " + System.nanoTime(), ben = "Ben Lim " + System.nanoTime();
        for (String name : new String[]{ana, ben})
            Api.post(Api.add_common_payee, new HashMap<>(Map.of("lang", "vnd", "user_id", "1", "name", name, "bank", "401", "account", "1234567890")));
        UsedActivity used = open(4);
        // Both a row and the add button must have a visible rectangle on screen.
        assertTrue(row(used, ben).getGlobalVisibleRect(new Rect()) && used.findViewById(R.id.add).getGlobalVisibleRect(new Rect()));
        click(used.search);
        // The search dialog's custom frame holds the text field as its first child.
        EditText text = (EditText) ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        text.setText(ana.substring(0, 10));
        ok();
        waitFor("one row", () -> used.recyclerView.getChildCount() == 1);
        click(row(used, ana).findViewById(R.id.delete));
        dialogWith(MyString.get(used, "delete_confirm"));
        ok();
        waitFor("no row", () -> used.recyclerView.getChildCount() == 0);
        // The server's payee list for user 1 no longer holds the deleted name.
        assertFalse(server().payees.get("1").stream().anyMatch(p -> p.optString("name").equals(ana)));
    }

    @Test
    public void addDialogRefusesEmptyFieldsAndAShortAccount() {
        UsedActivity used = open(1);
        AddDialogFragment add = add(used);
        View button = add.getView().findViewById(R.id.add);
        click(button);
        dialogWith(MyString.get(used, "empty"));
        ok();
        bank(used, add, 0);
        add.account.setText("123456789");
        click(button);
        dialogWith(MyString.get(used, "account_error").replace("MIN", "10"));
        ok();
        add.account.setText("1234567890");
        click(button);
        dialogWith(MyString.get(used, "empty"));
    }

    @Test
    public void vietnameseB2bAfterTheBankTypeTakesTheBanksOwnAccountLength() throws Exception {
        String n = String.format("%08d", System.nanoTime() / 1000 % 100_000_000);
        user("8" + n, "VN" + n); // a user of its own, so the shared account's list stays as it was
        UsedActivity used = open(login(4, "VN" + n, PASSWORD));
        AddDialogFragment add = add(used);
        add.name.setText("Tran Van An");
        click(add.relationship);
        pick(0);
        bank(used, add, 0); // Vietcombank: 8 to 15 digits
        click(add.payment);
        pick(1); // the bank type: 9 to 12
        click(add.payment);
        pick(0); // b2b again
        // 13 digits fits Vietcombank's 8 to 15 but not the bank type's 9 to 12, so the save shows
        // that going back to b2b restored the bank's own range.
        add.account.setText("1234567890123");
        click(add.getView().findViewById(R.id.add));
        dialogWith(MyString.get(used, "data_save_success"));
    }

    /**
     * Logs into the country with the default account and opens the list.
     */
    private UsedActivity open(int country) {
        return open(login(country));
    }

    private UsedActivity open(IndexActivity home) {
        index = home;
        click(index.findViewById(R.id.bottom_my));
        click(shown(index, MyFragment.class).getView().findViewById(R.id.used));
        return next(UsedActivity.class);
    }

    /**
     * Taps add and returns the dialog found by its tag.
     */
    private static AddDialogFragment add(UsedActivity used) {
        click(used.findViewById(R.id.add));
        return (AddDialogFragment) used.getSupportFragmentManager().findFragmentByTag("AddDialogFragment");
    }

    /**
     * Taps the dialog's bank field, picks the row once the list has more than row children, and
     * passes BankActivity's result to the list screen.
     */
    private static void bank(UsedActivity used, AddDialogFragment add, int row) {
        click(add.bank);
        BankActivity bank = next(BankActivity.class);
        RecyclerView list = bank.findViewById(R.id.recyclerView);
        waitFor("banks", () -> list.getChildCount() > row);
        click(list.getChildAt(row));
        shadowOf(used).receiveResult(bank.getIntent(), Activity.RESULT_OK, shadowOf(bank).getResultIntent());
    }

    /**
     * found[0] holds the child last looked at, because the lambda cannot assign a local. Once the
     * wait returns, that child is the match.
     */
    private static View row(UsedActivity used, String name) {
        View[] found = new View[1];
        waitFor(name, () -> {
            for (int i = 0; i < used.recyclerView.getChildCount(); i++)
                if (texts(found[0] = used.recyclerView.getChildAt(i)).startsWith(name)) return true;
            return false;
        });
        return found[0];
    }

    /**
     * Clicks a row of the newest AlertDialog's list, building the row view through the adapter and
     * passing row as both position and id.
     */
    private static void pick(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
