/*
 * Collects a new payee (name, relationship, bank, branch, payment type, account and city) and
 * posts it to Api.add_common_payee on a worker thread. The country number from MySave.getCountry
 * decides which rows show, which fields are required and which account length range applies. The
 * bank pick comes back through onActivityResult and sets bankID, the min/max range and the branch
 * JSON. branch() and the checks in add() read these, and payment() can override the range later.
 * Network replies reach the views through the host AppCompatActivity's runOnUiThread. A stored
 * payee ends with a success dialog whose OK dismisses this dialog and calls callback.success().
 */
package ted.android.exchangerate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

@SuppressWarnings("ALL")
public class AddDialogFragment extends DialogFragment {
    /**
     * This is used for every preference read, string lookup and dialog in the class, and it is
     * cast to AppCompatActivity to post UI work. It must therefore be an AppCompatActivity
     * whenever a network call or a bank icon finishes.
     */
    private final Context context;
    /**
     * This is called only from the OK button of the success dialog in add(), after the server has
     * accepted the payee.
     */
    private final callback callback;
    /**
     * The host refreshes its own data from success(); the method carries no payee details, only
     * the fact that one was saved.
     */
    public interface callback {
        void success();
    }

    /**
     * Both arguments must be supplied for the dialog to show. The fragment keeps no arguments
     * Bundle, so nothing here survives being recreated.
     */
    public AddDialogFragment(Context context, callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Used by the fragment manager when it recreates the dialog; the caller's callback is gone then,
     * so onCreateView closes the dialog.
     */
    public AddDialogFragment() {
        this(null, null);
    }

    /**
     * The bound views are set by ButterKnife.bind in onCreateView and cleared by the binding's
     * unbind. Outside that span they are null.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.name) AppCompatEditText name;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.relationship) AppCompatTextView relationship;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.bank) AppCompatTextView bank;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.branch) AppCompatTextView branch;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.groupBranch) Group groupBranch;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.payment) AppCompatTextView payment;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.groupPay) Group groupPay;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.text4) AppCompatTextView text4;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.account) AppCompatEditText account;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.group) Group group;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.city) AppCompatTextView city;

    /**
     * This holds the key of the chosen relationship, taken from tagS by the picked index. It is
     * null until relationship() runs, and add() reports that as empty.
     */
    private String tag;
    /**
     * This order must match the labels built in relationship(), because one index picks both the
     * label and the value sent.
     */
    private final String[] tagS = new String[]{"myself", "family", "friend", "borrower", "buy_or_service"};
    /**
     * This stays null until payment() runs. In that case add() sends payS[0] as the type.
     */
    private String pay;
    /**
     * Index 0 pairs with the "bank" label and index 1 with "to_bank" in payment(). The comments in
     * add() call them b2b and bank.
     */
    private final String[] payS = new String[]{PayFragment.B2B, PayFragment.BANK};
    /**
     * bankID, min, max and branchS come from the BankActivity result. min and max are decimal strings
     * bounding the account length. An empty branchID means no branch is chosen.
     */
    private String bankID;
    private String min;
    private String max;
    /** The chosen bank's own range, which b2b goes back to after the bank type. */
    private String bankMin;
    private String bankMax;
    private String branchS;
    private String branchID = "";
    /**
     * This is set when the chosen bank's "branch" array is empty. Then add() neither requires nor
     * sends a branch.
     */
    private boolean noBranch = false;
    /**
     * The city picker fills this in. add() sends it only in country 3, and only when it is not
     * empty and not "0".
     */
    private String cityID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (callback == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_add, container, false);
        ButterKnife.bind(this, view);

        // The city row is shown only in country 3, the one country whose request can carry
        // receiver_city.
        if (MySave.getCountry(context) == 3) group.setVisibility(View.VISIBLE);

        // Both helpers touch bound views, so they must run after ButterKnife.bind.
        setAccount();
        setVN();
        return view;
    }

    private void setAccount() {
        // Country 2 gets the name from username_autofill instead of from typing, so there the
        // field is read-only.
        name.setEnabled(MySave.getCountry(context) != 2);

        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the account text, including account.setText("") in payment(),
                // can start a lookup.
                username_autofill();
            }
        });
    }

    private void username_autofill() {
        // 自動帶入收款人名
        if (MySave.getCountry(context) != 2) return;

        // Before a bank is picked, bankID is empty and min/max are unset, so nothing is sent.
        if (TextUtils.isEmpty(bankID)) return;

        // A lookup is sent only when the length is inside [min, max]. For example, with min "10"
        // and max "14", typing the tenth character sends the first request, and each further
        // character up to the fourteenth sends another.
        if (MyTool.getText(account).length() >= Integer.parseInt(min) && MyTool.getText(account).length() <= Integer.parseInt(max)) {
            new Thread(() -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("lang", MyTool.getCountry(context));
                map.put("user_id", MySave.getID(context));
                map.put("bank", bankID);
                map.put("account", MyTool.getText(account));

                // map keeps the account value that was sent, so the reply can be matched against
                // the current text below.
                JSONObject jsonObject = Api.post(Api.username_autofill, map);
                // When Api.check rejects the reply, the name field is left as it was.
                if (!Api.check(context, jsonObject)) return;

                String username = jsonObject.optString("username");
                // A reply for an account that has been changed since is dropped.
                ((AppCompatActivity) context).runOnUiThread(() -> {
                    if (TextUtils.equals(map.get("account"), MyTool.getText(account))) name.setText(username);
                });
            }).start();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.city})
    void city() {
        // The picker returns an id and the city and district names. The field shows
        // "city/district", and cityID keeps the id for add().
        SearchListDialogFragment fragment = new SearchListDialogFragment(context, (id, city, district) -> {
            this.cityID = id;
            this.city.setText(city + "/" + district);
        });
        fragment.show(getParentFragmentManager(), fragment.getClass().getSimpleName());
    }

    private void setVN() {
        // Only country 4 shows the payment-type row. Other countries also hide the branch row, so
        // branches are chosen only in country 4.
        if (MySave.getCountry(context) == 4) {
            groupPay.setVisibility(View.VISIBLE);
        } else {
            groupBranch.setVisibility(View.GONE);
            groupPay.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.payment})
    void payment() {
        // The labels must stay in payS order, because which indexes both labels and payS.
        String[] labelKeys = new String[]{"bank", "to_bank"};
        ArrayList<String> labels = new ArrayList<>();
        for (String s : labelKeys) {
            labels.add(MyString.get(context, s));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(labels.toArray(new String[]{}), (dialog, which) -> {
            this.pay = payS[which];
            payment.setText(labels.get(which));

            // Type 0 needs no branch, so its row is hidden and any earlier branch is cleared. Type
            // 1 shows the row.
            groupBranch.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
            if (which == 0) branchID = "";

            text4.setText(MyString.get(context, which == 0 ? "member_account" : "vietnam_arc"));
            // The account is cleared before the key listener changes, so text typed under the old
            // character set is not kept. Type 0 takes R.string.digits_num as a number field. Type
            // 1 takes R.string.digits as visible-password text.
            account.setText("");
            account.setKeyListener(DigitsKeyListener.getInstance(getString(which == 0 ? R.string.digits_num : R.string.digits)));
            account.setRawInputType(which == 0 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            // In country 4 the bank type fixes the length range at 9 to 12, whatever the bank's
            // own min and max; b2b goes back to the bank's own range.
            if (MySave.getCountry(context) == 4) {
                if (which == 1) { // bank
                    this.min = "9";
                    this.max = "12";
                } else {
                    this.min = bankMin;
                    this.max = bankMax;
                }
            }
        });
        builder.show();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.text2, R.id.relationship})
    void relationship() {
        ArrayList<String> labels = new ArrayList<>();
        for (String s : tagS) {
            labels.add(MyString.get(context, s));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The picked row sets tag to the matching tagS key and shows its translated label.
        builder.setItems(labels.toArray(new String[]{}), (dialog, which) -> {
            this.tag = tagS[which];
            relationship.setText(labels.get(which));
        });
        builder.show();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.text3, R.id.bank})
    void bank() {
        // onActivityResult matches the request code 87 to read the bank choice.
        startActivityForResult(new Intent(context, BankActivity.class), 87);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.text3_2, R.id.branch})
    void branch() {
        // Nothing happens until a bank has been picked. Nothing happens either when that bank's
        // branch array is empty.
        if (branchS == null) return;

        try {
            ArrayList<String> branchNames = new ArrayList<>();
            ArrayList<String> branchBics = new ArrayList<>();

            // branchS is a JSON object whose "branch" array holds objects with "name" and "BIC".
            // Both lists are filled in array order, so one index links a name to its BIC.
            JSONObject jsonObject = new JSONObject(branchS);
            JSONArray jsonArray = jsonObject.getJSONArray("branch");

            if (jsonArray.length() == 0) return;

            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject branchJson = jsonArray.getJSONObject(i);
                branchNames.add(branchJson.getString("name"));
                branchBics.add(branchJson.getString("BIC"));
            }

            new AlertDialog.Builder(context)
                    .setItems(branchNames.toArray(new String[]{}), (dialog, which) -> {
                        // The BIC, not the name, is kept as branchID, and add() sends it as
                        // branch.
                        branchID = branchBics.get(which);
                        branch.setText(branchNames.get(which));
                    })
                    .show();
        } catch (JSONException e) {
            // Branch JSON that cannot be parsed is only logged, and no picker opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the earlier bank, range and branch.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 87: // bank
                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    String logo = bundle.getString("icon");
                    // The icon loads without blocking. When it is ready it is drawn 20 dp square
                    // to the left of the bank name with 5 dp padding. For example, at density 3 it
                    // is 60 by 60 px with 15 px padding.
                    Glide.with(context)
                            .asDrawable()
                            .load(logo)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // A failed load leaves the bank row without an icon. The name
                                    // is still set below.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ((AppCompatActivity) context).runOnUiThread(() -> {
                                        float density = MyTool.getDensity(context);
                                        int w = (int) (20 * density);
                                        drawable.setBounds(0, 0, w, w);
                                        bank.setCompoundDrawables(drawable, null, null, null);
                                        bank.setCompoundDrawablePadding((int) (5 * density));
                                    });
                                    return false;
                                }
                            })
                            .submit();

                    // A branch BIC belongs to one bank, so switching banks clears the branch.
                    // Picking the same bank again keeps it.
                    if (!TextUtils.equals(bankID, bundle.getString("id"))) {
                        branchID = "";
                        branch.setText(null);
                    }
                    bankID = bundle.getString("id");
                    // bankMin and bankMax keep the bank's own range, so payment() can restore it
                    // after type 1 in country 4 overrides min and max.
                    min = bankMin = bundle.getString("min");
                    max = bankMax = bundle.getString("max");
                    branchS = bundle.getString("branch");

                    bank.setText(bundle.getString("name"));

                    // If type 1 was picked before the bank, the fixed 9 to 12 range is applied
                    // again, because the lines above just overwrote it.
                    if (MySave.getCountry(context) == 4) {
                        if (TextUtils.equals(pay, payS[1])) {
                            this.min = "9";
                            this.max = "12";
                        }
                    }

                    // 檢查是否沒有 branch
                    try {
                        JSONObject jsonObject = new JSONObject(branchS);
                        JSONArray jsonArray = jsonObject.getJSONArray("branch");
                        // noBranch is refreshed on every bank pick. If the JSON cannot be parsed,
                        // it keeps its previous value.
                        noBranch = jsonArray.length() == 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The account is capped at max characters, and longer text is cut. For
                        // example, max "12" with 14 characters typed keeps the first 12. In
                        // country 4 with type 1, the cap is the fixed 12.
                        int maxLength = Integer.parseInt(max);
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(maxLength);
                        account.setFilters(filterArray);
                        if (account.length() > maxLength) {
                            String s = MyTool.getText(account);
                            account.setText(s.substring(0, maxLength));
                        }
                    } catch (NumberFormatException ex) {
                        // If max is not a number, the earlier length filter stays in place.
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.add})
    void add() {
        // min and max are only set by a bank pick, so this check also catches a missing bank.
        if (min == null || max == null) {
            MyTool.show(context, MyString.get(context, "empty"));
            return;
        }

        // Country 4 checks the length by payment type. Type 0 is checked against min/max and type
        // 1 against the fixed 9 to 12. If no type is picked, neither check runs, and the empty
        // check below rejects it.
        if (MySave.getCountry(context) == 4) { // vn
            if (TextUtils.equals(pay, payS[0])) { // b2b
                if (MyTool.getText(account).length() < Integer.parseInt(min) || MyTool.getText(account).length() > Integer.parseInt(max)) {
                    // replaceAll treats the R.string.min text as a regular expression and puts the
                    // R.string.eight_to_fifteen text in its place.
                    String s = MyString.get(context, "account_error").replaceAll(context.getString(R.string.min), context.getString(R.string.eight_to_fifteen));
                    MyTool.show(context, s);
                    return;
                }
            } else if (TextUtils.equals(pay, payS[1])) { // bank
                if (MyTool.getText(account).length() < 9 || MyTool.getText(account).length() > 12) {
                    MyTool.show(context, MyString.get(context, "vnd_error_id"));
                    return;
                }
            }
        } else {
            // Other countries check against min/max. The error names min, except in country 3 with
            // max "12", where it shows the R.string.ten_to_twelve text. For example, min "8", max
            // "14" and 6 characters give the message with "8".
            if (MyTool.getText(account).length() < Integer.parseInt(min) || MyTool.getText(account).length() > Integer.parseInt(max)) {
                String message = MyString.get(context, "account_error");
                if (MySave.getCountry(context) == 3 && TextUtils.equals(max, "12")) {
                    message = message.replaceAll(context.getString(R.string.min), context.getString(R.string.ten_to_twelve));
                } else {
                    message = message.replaceAll(context.getString(R.string.min), min);
                }
                MyTool.show(context, message);
                return;
            }
        }

        if (MySave.getCountry(context) == 4) { // vn
            // A branch is required only for type 1, and only when the bank lists branches.
            if (TextUtils.isEmpty(MyTool.getText(name)) ||
                    TextUtils.isEmpty(tag) ||
                    TextUtils.isEmpty(pay) ||
                    TextUtils.isEmpty(bankID) ||
                    (TextUtils.equals(pay, payS[1]) && !noBranch && TextUtils.isEmpty(branchID)) || // bank
                    TextUtils.isEmpty(MyTool.getText(account))
            ) {
                MyTool.show(context, MyString.get(context, "empty"));
                return;
            }
        } else {
            if (TextUtils.isEmpty(MyTool.getText(name)) ||
                    TextUtils.isEmpty(tag) ||
                    TextUtils.isEmpty(bankID) ||
                    TextUtils.isEmpty(MyTool.getText(account))) {
                MyTool.show(context, MyString.get(context, "empty"));
                return;
            }
        }

        // The upload runs off the main thread. Only a reply that Api.check accepts leads to the
        // success dialog; otherwise this dialog stays open.
        new Thread(() -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("lang", MyTool.getCountry(context));
            map.put("user_id", MySave.getID(context));
            map.put("name", MyTool.getText(name));
            map.put("relationship", tag);
            // pay is set only through payment(), whose row shows only in country 4. Other
            // countries therefore send payS[0].
            map.put("type", TextUtils.isEmpty(pay) ? payS[0] : pay);
            map.put("bank", bankID);
            if (MySave.getCountry(context) == 4) { // vn
                // For type 0 the branch is sent as the empty string that payment() left in
                // branchID.
                if (!noBranch) {
                    map.put("branch", branchID);
                }
            }
            map.put("account", MyTool.getText(account));
            // receiver_city is left out when no city was picked or when its id is "0".
            if (MySave.getCountry(context) == 3 && !TextUtils.isEmpty(cityID) && !TextUtils.equals(cityID, "0"))
                map.put("receiver_city", cityID);

            JSONObject jsonObject = Api.post(Api.add_common_payee, map);
            if (Api.check(context, jsonObject)) {

                ((AppCompatActivity) context).runOnUiThread(() ->
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage(MyString.get(context, "data_save_success"))
                                .setPositiveButton(MyString.get(context, "ok"), (dialog, which) -> {
                                    dismiss();
                                    callback.success();
                                })
                                .show()
                );
            }
        }).start();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.back})
    void back() {
        // The dialog closes without saving and without calling the callback.
        dismiss();
    }

    /**
     * The window is resized each time the dialog resumes: screen width minus 16 dp on each side,
     * with height wrapping the content. For example, 1080 px at density 2.625 gives 1080 − 84 =
     * 996 px.
     */
    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        // Both the dialog and its window can be null, and in that case sizing is skipped.
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (MyTool.getWidth(context) - MyTool.getDensity(context) * 32);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
