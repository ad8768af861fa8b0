/*
 * Collects a transfer order on one screen and hands it on. The amount is either typed into
 * pay_money or worked back from the foreign amount in pay_money_rate. totalCount or otherCount
 * then combine it with a fee tier, a coupon discount and optional points into a capped total.
 * Receiver, bank and branch fields are filled from fragment arguments, a picked common payee,
 * static bank fields or a fetched bank remark, and network calls run on plain threads that post
 * results back with runOnUiThread. The isCount and isOther flags stop the two amount watchers from
 * triggering each other, and bankId, branchId and thbId are the shared receiver keys that ok
 * checks and toSign sends before next_check opens SignFragment.
 */
package ted.android.exchangerate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class PayFragment extends Fragment {

    @BindView(R.id.pay_way)
    AppCompatTextView pay_way;
    @BindView(R.id.pay_way_spinner)
    AppCompatSpinner pay_way_spinner;
    @BindView(R.id.pay_way_text)
    AppCompatTextView pay_way_text;

    @BindView(R.id.vietnam_arc)
    AppCompatEditText vietnam_arc;
    @BindView(R.id.vietnam_arc_image)
    AppCompatImageView vietnam_arc_image;

    @BindView(R.id.prefix)
    AppCompatTextView prefix;
    @BindView(R.id.pay_money_text)
    AppCompatTextView pay_money_text;
    @BindView(R.id.pay_money)
    AppCompatEditText pay_money;
    @BindView(R.id.rate_prefix)
    AppCompatTextView rate_prefix;
    @BindView(R.id.pay_money_rate_text)
    AppCompatTextView pay_money_rate_text;
    @BindView(R.id.pay_money_rate)
    AppCompatEditText pay_money_rate;

    @BindView(R.id.discount)
    AppCompatEditText discount;
    @BindView(R.id.discount_money)
    AppCompatTextView discount_money;

    @BindView(R.id.tax)
    AppCompatTextView tax;
    @BindView(R.id.note)
    AppCompatTextView note;

    @BindView(R.id.total)
    AppCompatTextView total;

    @BindView(R.id.import_member)
    AppCompatTextView import_member;

    @BindView(R.id.accept_bank)
    AppCompatTextView accept_bank;
    @BindView(R.id.accept_bank_2)
    AppCompatTextView accept_bank_2;
    @BindView(R.id.bank_spinner)
    AppCompatSpinner bank_spinner;
    @BindView(R.id.icon1)
    AppCompatImageView icon1;
    @BindView(R.id.accept_bank_2_image)
    AppCompatImageView accept_bank_2_image;
    @BindView(R.id.accept_people)
    AppCompatEditText accept_people;
    @BindView(R.id.accept_account)
    AppCompatEditText accept_account;
    @BindView(R.id.accept_account_image)
    AppCompatImageView accept_account_image;
    @BindView(R.id.accept_phone)
    AppCompatEditText accept_phone;
    @BindView(R.id.accept_address)
    AppCompatEditText accept_address;

    @BindView(R.id.less_point)
    AppCompatTextView less_point;
    @BindView(R.id.use_point)
    AppCompatEditText use_point;
    @BindView(R.id.use_check)
    AppCompatCheckBox use_check;
    @BindView(R.id.checkBox)
    AppCompatCheckBox checkBox;

    /**
     * Last digit-only value the pay_money watcher handled. A change that cleans to the same
     * digits, such as a rewrite of the same amount, returns early without reformatting or
     * recalculating.
     */
    private String prevCleanString;
    /**
     * Same role for the pay_money_rate watcher, compared after otherClearMoney, so a decimal point
     * still counts as a change outside country 2.
     */
    private String prevCleanRateString;

    /**
     * Bank picked outside this fragment, shared by every instance because the fields are static.
     * getBank reads them on each view setup, where they override bankId and the bank name, and
     * resets all three to null only when the icon finishes loading.
     */
    @SuppressLint("StaticFieldLeak")
    static String bank_id;
    @SuppressLint("StaticFieldLeak")
    static String bank_icon;
    @SuppressLint("StaticFieldLeak")
    static String bank_name;

    /**
     * Payee type strings, matched against the server's type field and sent as the "type" argument.
     * Across this class B2B goes with pay_way_spinner position 0 and BANK with position 1.
     */
    static final String B2B = "b2b";
    static final String BANK = "bank";

    private Context context;                    // this Activity
    private final Fragment This = this;
    private Unregistrar unregistrar;            // 軟鍵盤監聽
    /**
     * Sent as "bank" by username_autofill, the common-payee request and toSign, and ok refuses to
     * continue while it is empty. getHistory, getBank, getMember and import_member each overwrite
     * it in turn.
     */
    private @Nullable String bankId = "";       // 收款銀行1的代號
    /**
     * Only filled while pay_way_spinner is at position 1: bank_spinner's listener copies it from
     * bic and clears it otherwise. setBank2 uses a non-empty value to preselect a branch when
     * accept_bank_2 has no name.
     */
    private @Nullable String branchId = "";     // 收款銀行2的代號
    /**
     * One BIC per bank_spinner item, kept in adapter order, so a spinner position indexes straight
     * into this list. setBank2 clears and refills it together with the branch names.
     */
    private final ArrayList<String> bic = new ArrayList<>();   // 取款銀行的BIC
    private @Nullable String bankIconUrl;       // 取款銀行icon
    private boolean isCount = false;            // 計算合計時為true，pay_money_rate的監聽不處理
    private boolean isOther = false;            // 改pay_money值也會改pay_money_rate
    /**
     * Currency prefixes set in setEditText. clearMoney and otherClearMoney call String.contains on
     * both, which throws on null, so setEditText must run before either of them. onActivityCreated
     * orders its calls to ensure this.
     */
    private @Nullable  String main;
    private @Nullable  String sub;
    /**
     * Display density from setTextDrawable, used to turn dp amounts such as 5, 8, 12, 20 and 25
     * into pixels. It is 0 until that call, so layout math done earlier would produce zero sizes.
     */
    private float density;
    /**
     * Per-order point limit from check_user_point. Until that reply arrives it stays "0", so
     * use_check, the point watcher and ok reject any positive point entry.
     */
    private String max_point = "0";
    /**
     * True when the remark has no branch array. While true, branch picks clear branchId, clicks on
     * accept_bank_2 are ignored, and toSign sends an empty branch.
     */
    private boolean noBranch = false;

    // 常用付款人清單
    private final ArrayList<String> nameS = new ArrayList<>();
    /**
     * The payee lists are parallel: index i in each one describes the same common payee. getMember
     * fills them together and reads them by position, and import_member reads them by the dialog
     * index.
     */
    private final ArrayList<String> bankS = new ArrayList<>();
    private final ArrayList<String> bankNameS = new ArrayList<>();
    private final ArrayList<String> bankIconS = new ArrayList<>();
    private final ArrayList<String> typeS = new ArrayList<>();
    private final ArrayList<String> branchS = new ArrayList<>();
    private final ArrayList<String> accountS = new ArrayList<>();
    private final ArrayList<String> minS = new ArrayList<>();
    private final ArrayList<String> maxS = new ArrayList<>();
    private final ArrayList<String> cityS = new ArrayList<>();
    /**
     * Index into the parallel payee lists. -1 means no payee is applied yet, and in that case
     * getMember fetches the list instead of filling the form.
     */
    private int position = -1;

    /**
     * Cap for the total. When it is exceeded, totalCount and otherCount rewrite pay_money to MAX
     * minus fee plus discount, so the recomputed total becomes MAX minus any points used.
     */
    private static final String MAX = "20000";

    /**
     * City id sent as receiver_city, used only for country 3. An empty value or "0" counts as no
     * city in toSign.
     */
    private @Nullable String thbId;     //泰國ID

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for every later call, including the casts to IndexActivity and AppCompatActivity
        // that post work to the UI thread.
        this.context = context;
        // For country 3 an account minimum of 10 is stored before the form reads the limits. The
        // minimum is used by username_autofill and by the length check in ok.
        if (MySave.getCountry(context) == 3) {
            MySave.setMin(context, "10");
        }
    }

    /**
     * One drawable instance is shared by the four TextViews in setTextDrawable, so all of them use
     * the same 20dp bounds.
     */
    @BindDrawable(R.mipmap.spinner)
    Drawable spinner;

    /**
     * Start padding of accept_bank captured before any bank icon is shown. Every icon load sets
     * the padding to this value plus 25dp, so repeated loads do not keep widening the inset.
     */
    private int bank1start;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        // Binding must happen before any bound field is used, including thbImage and thbCity,
        // which are declared further down.
        ButterKnife.bind(This, view);
        Bundle bundle = getArguments();
        // Logs every argument key and value. getHistory and getMember read the same keys later to
        // prefill the form and pick a matching payee.
        if (bundle != null) {
            for (String key : bundle.keySet()) {      // 取出所有key的名字
                Log.w("ted", "key = " + key);
                Log.w("ted", "value = " + bundle.get(key));
            }
        }

        // Only country 3 shows the city picker. The other countries never set thbId from it.
        if (MySave.getCountry(context) == 3) {
            thbImage.setVisibility(View.VISIBLE);
            thbCity.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @BindView(R.id.thbImage)
    AppCompatImageView thbImage;

    @BindView(R.id.thbCity)
    AppCompatTextView thbCity;

    @OnClick(R.id.thbCity)
    void thbCity() {
        // The chosen id goes into thbId, which toSign sends as receiver_city. The text is shown as
        // "thb/en".
        SearchListDialogFragment listDialogFragment = new SearchListDialogFragment(context,
                (id, thb, en) -> {
                    // The chosen id is stored as given. toSign skips it only when it is empty or
                    // "0".
                    thbId = id;
                    String newName = thb + "/" + en;
                    thbCity.setText(newName);
                });
        listDialogFragment.show(getParentFragmentManager(), listDialogFragment.getClass().getSimpleName());
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The activity's view exists by now, so bound views and IndexActivity's bottom icons can
        // be touched.
        super.onActivityCreated(savedInstanceState);
        // Order matters here. setTextDrawable sets density and setEditText sets main and sub
        // before later steps read them. setPayWays fills the adapter before setSpinner, setVN and
        // getHistory select from it. getBank runs after getHistory, so values left in the static
        // bank fields replace the bankId taken from the arguments.
        check();
        setBottom();
        setKeyboardEvent();
        setPayWays();
        setTextDrawable();
        setEditText();
        setSpinner();
        setVN();
        point();
        getMember();
        getHistory();   // 得到「參數」的錢/帳號的資料
        getBank();
        // getDiscount always ends in totalCount, with or without a coupon, so this delayed call is
        // what first fills total and the foreign amount when no other edit has done so.
        new Handler().postDelayed(this::getDiscount, 500);

        // The two amount labels are measured, and the field behind the wider label gets a 12dp
        // start margin. The other field is then start-aligned to it, so both inputs line up after
        // the longer label.
        int width_1 = getTextWidth(pay_money_text);
        int width_2 = getTextWidth(pay_money_rate_text);
        if (width_1 > width_2) {
            ConstraintLayout.LayoutParams layoutParams_1 = (ConstraintLayout.LayoutParams) pay_money.getLayoutParams();
            layoutParams_1.setMarginStart((int) (12 * density));
            pay_money.setLayoutParams(layoutParams_1);
            ConstraintLayout.LayoutParams layoutParams_2 = (ConstraintLayout.LayoutParams) pay_money_rate.getLayoutParams();
            layoutParams_2.startToStart = R.id.pay_money;
            pay_money_rate.setLayoutParams(layoutParams_2);
        } else {
            ConstraintLayout.LayoutParams layoutParams_3 = (ConstraintLayout.LayoutParams) pay_money_rate.getLayoutParams();
            layoutParams_3.setMarginStart((int) (12 * density));
            pay_money_rate.setLayoutParams(layoutParams_3);
            ConstraintLayout.LayoutParams layoutParams_4 = (ConstraintLayout.LayoutParams) pay_money.getLayoutParams();
            layoutParams_4.startToStart = R.id.pay_money_rate;
            pay_money.setLayoutParams(layoutParams_4);
        }

        // Runs after 666 ms and reads whatever max length is stored at that moment. It applies it
        // as a LengthFilter and cuts any longer account text already present.
        new Handler().postDelayed(() -> {
            // 控制EditText只能輸入的文字長度
            int max_length = Integer.parseInt(MySave.getMax(context));
            Log.w("ted", "max_length = "+ max_length);
            InputFilter[] filter = {new InputFilter.LengthFilter(max_length)};
            accept_account.setFilters(filter);

            //多於限制則截斷
            if (accept_account.length() > max_length) {
                String str = MyTool.getText(accept_account);
                accept_account.setText(str.substring(0, max_length));
            }
        }, 666);

        // Country 2 fills the receiver name through username_autofill, so the field is locked
        // there. The other countries type it by hand.
        accept_people.setEnabled(MySave.getCountry(context) != 2);

        // 帳號輸入長度符合時，呼叫Api(username_autofill)取得收款人姓名
        accept_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setText from getHistory, getMember and
                // import_member, so a filled-in account can also start a name lookup.
                username_autofill();
            }
        });
    }

    private void username_autofill() {
        // The checks run in order: country 2 only, a bank must be chosen, and the account length
        // must lie inside the stored limits. With a min of 8 and a max of 15, lengths 8 through 15
        // pass and anything else returns before any request. Each passing change starts its own
        // request.
        if (MySave.getCountry(context) != 2) return;

        if (TextUtils.isEmpty(bankId)) return;

        if (MyTool.getText(accept_account).length() < Integer.parseInt(MySave.getMin(context))
                || MyTool.getText(accept_account).length() > Integer.parseInt(MySave.getMax(context)))
            return;     // 未輸入完成，先別call Api

        // The map keeps the account that was sent, so the UI step can compare it with the current
        // text before writing the name.
        new Thread(() -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("lang", MyTool.getCountry(context));
            map.put("user_id", MySave.getID(context));
            map.put("bank", bankId);
            map.put("account", MyTool.getText(accept_account));
            JSONObject jsonObject = Api.post(Api.username_autofill, map);
            // On a failed check, accept_people is left as it was.
            if (!Api.check(context, jsonObject)) return;
            String username = jsonObject.optString("username");
            // A reply for an account that has been changed since is dropped.
            ((AppCompatActivity) context).runOnUiThread(() -> {
                if (TextUtils.equals(map.get("account"), MyTool.getText(accept_account))) accept_people.setText(username);
            });
        }).start();
    }

    /**
     * Fetches the point balance into less_point and the per-order limit into max_point, then
     * attaches the limit watcher. The watcher is only attached after a successful reply, so before
     * that, point edits do not change the total by themselves.
     */
    private void point() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        map.put("user_id", MySave.getID(context));
        new Thread(() -> {
            JSONObject jsonObject = Api.post(Api.check_user_point, map);
            if (Api.check(context, jsonObject)) {
                ((IndexActivity) context).runOnUiThread(() -> {
                    try {
                        less_point.setText(jsonObject.getString("point"));
                        max_point = jsonObject.getString("max_limit");
                        use_point.setHint(max_point);
                        // The watcher is added again on each successful call. point runs once per
                        // onActivityCreated.
                        addPointLimitWatcher();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        }).start();
    }

    private void addPointLimitWatcher() {
        use_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With points checked and entered, an amount above max_point is rejected and
                // cleared: 600 against a limit of 500 shows the message. Clearing fires this
                // watcher again with empty text, which falls through to totalCount. Every other
                // edit simply recalculates.
                if (!TextUtils.isEmpty(MyTool.getText(use_point)) && use_check.isChecked()) {
                    if (Integer.parseInt(MyTool.getText(use_point)) > Integer.parseInt(max_point)) {
                        // 超過單筆可扣除最大值{max}點
                        String msg = MyString.get(context, "max_point");
                        msg = msg.replace("{max}", max_point);
                        MyTool.show(context, msg);
                        use_point.setText("");
                    } else {
                        totalCount();
                    }
                } else {
                    totalCount();
                }
            }
        });
    }

    @OnCheckedChanged(R.id.use_check)
    void use_check(boolean status) {
        // Checking the box with points already typed applies the same limit test as the watcher.
        // Checking it with an empty field changes nothing, since no points would be deducted.
        // Unchecking recalculates so the points leave the total.
        if (status) {
            if (!TextUtils.isEmpty(MyTool.getText(use_point))) {
                if (Integer.parseInt(MyTool.getText(use_point)) > Integer.parseInt(max_point)) {
                    String msg = MyString.get(context, "max_point");
                    msg = msg.replace("{max}", max_point);
                    MyTool.show(context, msg);
                    use_point.setText("");
                } else {
                    totalCount();
                }
            }
        } else {
            totalCount();
        }
    }

    /**
     * Asks all_check whether the user may pay and shows at most one blocking, non-cancellable
     * dialog, whose OK replaces this screen with MyFragment. When no condition holds, nothing is
     * shown.
     */
    private void check() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        map.put("user_id", MySave.getID(context));
        new Thread(() -> {
            try {
                JSONObject jsonObject = Api.post(Api.all_check, map);
                String msg = "";
                // The first match wins: an expired ID counts only when idnumber_diff is 0, then
                // incomplete info, then a missing full-body picture. A missing key makes
                // getBoolean or getInt throw JSONException, which leads to the catch below.
                if (jsonObject.getBoolean("idnumber_expired") && jsonObject.getInt("idnumber_diff") == 0) {
                    msg = jsonObject.getString("idnumber_expired_msg");
                } else if (!jsonObject.getBoolean("info_complete")) {
                    msg = jsonObject.getString("info_complete_msg");
                } else if (!jsonObject.getBoolean("fullbody_pic_exist")) {
                    msg = jsonObject.getString("fullbody_pic_exist_msg");
                }
                if (!TextUtils.isEmpty(msg)) {
                    String finalMsg = msg;
                    ((IndexActivity) context).runOnUiThread(() -> new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setMessage(finalMsg)
                            .setPositiveButton(MyString.get(context, "ok"), (dialog, button) ->
                                    ((IndexActivity) context).replaceFragment(new MyFragment())
                            )
                            .show());
                }
            } catch (JSONException e) {
                // Any JSONException ends in the system-error dialog, whose OK closes the whole
                // task with finishAffinity.
                e.printStackTrace();
                ((IndexActivity) context).runOnUiThread(() ->
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage(R.string.system_error)
                                .setPositiveButton(MyString.get(context, "ok"), (dialogInterface, i) -> ((IndexActivity) context).finishAffinity())
                                .show());
            }
        }).start();
    }

    // 設定bottom的圖片
    private void setBottom() {
        ((IndexActivity) context).rate.setImageResource(R.mipmap.rate);
        ((IndexActivity) context).pay.setImageResource(R.mipmap.pay_choose);
        ((IndexActivity) context).history.setImageResource(R.mipmap.history);
        ((IndexActivity) context).people.setImageResource(R.mipmap.people);
    }

    // 軟鍵盤監聽，一收起就call getDiscount()
    private void setKeyboardEvent() {
        // Registered against the activity, so it has to be released in onDestroyView. Each
        // keyboard close re-requests the coupon when one is typed and recalculates the total
        // either way.
        unregistrar = KeyboardVisibilityEvent.registerEventListener((IndexActivity) context, isOpen -> {
            if (!isOpen) {
                getDiscount();
            }
        });
    }

    // 設定付款方式選項
    private void setPayWays() {
        // Item order is meaningful: setVN, both spinner listeners, getHistory, getMember, ok and
        // toSign treat position 0 as the B2B way and position 1 as the BANK way.
        ArrayList<String> arr = new ArrayList<>();
        arr.add(MyString.get(context, "bank"));
        arr.add(MyString.get(context, "to_bank"));
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, arr);
        pay_way_spinner.setAdapter(arrayAdapter);
    }

    // 設定TextView 右側的spinner的方塊圖
    private void setTextDrawable() {

        // density is needed by setEditText and the margin code in onActivityCreated, which is why
        // this method runs before them.
        density = MyTool.getDensity(context);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set once
        // here for all four views.
        spinner.setBounds(0, 0, (int) (20 * density), (int) (20 * density));
        pay_way.setCompoundDrawables(null, null, spinner, null);
        pay_way.setCompoundDrawablePadding((int) (5 * density));
        import_member.setCompoundDrawables(null, null, spinner, null);
        import_member.setCompoundDrawablePadding((int) (5 * density));
        // Read before the arrow drawable and any bank icon change the view, giving the base value
        // for the icon inset.
        bank1start = accept_bank.getPaddingStart();
        accept_bank.setCompoundDrawables(null, null, spinner, null);
        accept_bank.setCompoundDrawablePadding((int) (5 * density));
        accept_bank_2.setCompoundDrawables(null, null, spinner, null);
        accept_bank_2.setCompoundDrawablePadding((int) (5 * density));
    }

    // set手續費
    private void setFee() {
        // Writes the stored flat fee into the note by replacing the R.string.fee placeholder, and
        // into tax behind the main prefix. totalCount later reads the fee back out of tax, so tax
        // text is the fee source for the totals. replaceAll treats the placeholder as a regular
        // expression.
        String fee = MySave.getFee(context);
        String noteText = MyString.get(context, "note").replaceAll(context.getString(R.string.fee), fee);
        note.setText(noteText);
        tax.setText(main + fee);
    }

    // 取得main(台幣)與sub(外幣)，EditText的初始值、限制、及焦點事件
    private void setEditText() {
        // main must be set before setFee and setNewFee write it into tax, and before any
        // clearMoney call strips it.
        main = context.getString(R.string.nt) + context.getString(R.string.money_mark);     // 幣別符號+千分符號
        sub = MySave.getCurrency(context);    // 幣別符號
        // The discount starts at zero so totalCount always finds a parseable value after
        // clearMoney.
        discount_money.setText((main + "0"));

        setFee();

        // For country 1 this replaces the flat fee from setFee with the tier fee, and for the
        // other countries it does nothing.
        setNewFee(pay_money.getText().toString());

        // The prefix gets a right margin of the amount's text width plus 8dp. The watchers below
        // repeat this on each change, so the prefix moves with the width of the typed number.
        prefix.setText(main);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) prefix.getLayoutParams();
        layoutParams.rightMargin = (int) (getTextWidth(pay_money) + (8 * density));
        prefix.setLayoutParams(layoutParams);
        rate_prefix.setText(sub);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) rate_prefix.getLayoutParams();
        layoutParams2.rightMargin = (int) (getTextWidth(pay_money_rate) + (8 * density));
        rate_prefix.setLayoutParams(layoutParams2);

        // Keeps pay_money as whole, grouped digits and recalculates after each real change. Typing
        // 12345 cleans to "12345" and is rewritten as "12,345" under an English default locale, or
        // with the comma swapped to a dot for country 2. clearMoney also drops dots, so a typed
        // 12.5 becomes 125.
        pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 此一function在editText 欄裡如果有文字會變化時就會呼叫
            // 在程式裡如果有更動 editText 裡的文字的話也會呼叫此 function
            @Override
            public void afterTextChanged(Editable editable) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) prefix.getLayoutParams();
                layoutParams.rightMargin = (int) (getTextWidth(pay_money) + (8 * density));
                prefix.setLayoutParams(layoutParams);
                String str = editable.toString();       // 取得 editable 物件的字串內容
                str = clearMoney(str);
                // Needed for termination: the reformatted text cleans to the same digits as
                // prevCleanString, so any further callback stops here.
                if (TextUtils.equals(str, prevCleanString)) return;               //降低cost
                // Emptying the field writes "0", which fires this watcher again and runs the
                // normal path with the value 0.
                if (TextUtils.isEmpty(str)) {
                    pay_money.setText("0");
                    return;
                }

                prevCleanString = str;
                // The listener is detached while the formatted text is written, so the setText
                // does not recurse into this method. The caret is then moved to the end.
                pay_money.removeTextChangedListener(this);
                if (MySave.getCountry(context) == 2) {
                    pay_money.setText(changeMoney(addComma(str)));
                } else {
                    pay_money.setText(addComma(str));
                }
                pay_money.setSelection(pay_money.getText().length());
                pay_money.addTextChangedListener(this);              //每次更新editText都要設定監聽器，防止addComma中，setText()再次呼叫監聽器
                // Skipped while otherCount is writing the back-computed amount, since otherCount
                // sets the total itself.
                if (!isOther) {
                    totalCount();
                }
            }
        });

        // Formats a user-typed foreign amount and derives pay_money from it through otherCount. A
        // decimal point survives cleaning here except for country 2, but addComma then drops the
        // decimals from the shown text.
        pay_money_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 此一function在editText 欄裡如果有文字會變化時就會呼叫
            // 在程式裡如果有更動 editText 裡的文字的話也會呼叫此 function
            @Override
            public void afterTextChanged(Editable editable) {

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rate_prefix.getLayoutParams();
                layoutParams.rightMargin = (int) (getTextWidth(pay_money_rate) + (8 * density));
                rate_prefix.setLayoutParams(layoutParams);

                // totalCount writes this field while isCount is true. That write only moves the
                // prefix and does not trigger otherCount, so the two calculations do not feed each
                // other.
                if (!isCount) {
                    String str = editable.toString();       // 取得 editable 物件的字串內容
                    str = otherClearMoney(str);
                    if (TextUtils.equals(str, prevCleanRateString)) return;               //降低cost
                    // An emptied foreign field resets pay_money to "0". Its watcher then runs
                    // totalCount, which fills this field again from the zero amount.
                    if (TextUtils.isEmpty(str)) {
                        pay_money.setText("0");
                        return;
                    }

                    prevCleanRateString = str;
                    pay_money_rate.removeTextChangedListener(this); // 防止在if那行會再呼叫自己
                    if (MySave.getCountry(context) == 2) {
                        pay_money_rate.setText(changeMoney(addComma(str)));
                    } else {
                        pay_money_rate.setText(addComma(str));
                    }
                    pay_money_rate.setSelection(Objects.requireNonNull(pay_money_rate.getText()).length());
                    pay_money_rate.addTextChangedListener(this);

                    otherCount();
                }
            }
        });

        // Leaving the coupon field re-requests the discount, as does closing the keyboard.
        discount.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                getDiscount();
            }
        });
    }

    /**
     * Applies only to country 1. The fee is lessFee below the stored special amount and greaterFee
     * at or above it: with a special of 5000, a pay of 4999 takes lessFee and 5000 takes
     * greaterFee. The result goes into tax and into the note placeholder.
     */
    private void setNewFee(String pay) {
        if (MySave.getCountry(context) != 1) return;

        String noteText = MyString.get(context, "note");

        // 根據付款大於等於指定金額或小於指定金額，改變手續費
        String greaterFee = MySave.getGreater(context);
        String lessFee = MySave.getLess(context);
        String money = pay_money.getText().toString();
        // The empty test reads the pay_money field, while the comparison below uses the pay
        // argument. That lets otherCount pass an amount it has not yet written to the field.
        if (TextUtils.isEmpty(clearMoney(money))) {
            tax.setText(main + lessFee);
            noteText = noteText.replaceAll(context.getString(R.string.fee), lessFee);
            note.setText(noteText);
            return;
        }
        BigDecimal payAmount = new BigDecimal(clearMoney(pay));
        BigDecimal special = new BigDecimal(MySave.getSpecial(context));
        if (payAmount.compareTo(special) >= 0) {
            tax.setText(main + greaterFee);
            noteText = noteText.replaceAll(context.getString(R.string.fee), greaterFee);
        } else {
            tax.setText(main + lessFee);
            noteText = noteText.replaceAll(context.getString(R.string.fee), lessFee);
        }
        note.setText(noteText);
    }

    // 依據折扣碼得到折扣的金額
    private void getDiscount() {
        // A non-empty code is checked by the coupon service. A valid code shows its discount, and
        // a rejected code is cleared and the discount reset to zero. An empty code resets the
        // discount without a request. Every path ends in totalCount, on the UI thread when a
        // request was made.
        String str = discount.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("lang", MyTool.getCountry(context));
            map.put("coupon", str);
            map.put("user_id", MySave.getID(context));
            new Thread(() -> {
                JSONObject jsonObject = Api.post(Api.coupon, map);
                ((AppCompatActivity) context).runOnUiThread(() -> {
                    if (Api.check(context, jsonObject)) {
                        String money = jsonObject.optString("discount");  // 輸入正確的折扣碼後的可扣除金額
                        discount_money.setText((main + money));
                    } else {
                        discount.setText("");
                        discount_money.setText((main + "0"));
                    }
                    totalCount();
                });
            }).start();
        } else {
            discount_money.setText((main + "0"));
            totalCount();
        }
    }

    // 算文字長度
    private Integer getTextWidth(AppCompatTextView appCompatTextView) {
        // Only the view's text size is copied into a new TextPaint, so typeface and letter spacing
        // are the paint defaults. The result is an estimate of the drawn width.
        TextPaint txtPaint = new TextPaint();
        txtPaint.setTextSize(appCompatTextView.getTextSize());
        String str = appCompatTextView.getText().toString().trim();

        // Empty text is measured as "1" so that margins based on this width never collapse to
        // zero.
        if (TextUtils.isEmpty(str)) {
            str = "1";
            return (int) txtPaint.measureText(str);
        }
        return (int) txtPaint.measureText(str);
    }

    // 算文字長度
    private Float getTextWidth(AppCompatEditText appCompatEditText) {
        // Same estimate for edit fields, returned unrounded as a Float and used for the prefix
        // margins.
        TextPaint txtPaint = new TextPaint();
        txtPaint.setTextSize(appCompatEditText.getTextSize());
        String str = appCompatEditText.getText().toString().trim();

        if (TextUtils.isEmpty(str)) str = "1";
        return txtPaint.measureText(str);
    }

    // （台幣）合計金額公式=付款金額+手續費(NTD)-折扣碼金額-點數
    @SuppressLint("SetTextI18n")
    private void totalCount() {
        // Runs first because the fee is read back from tax below, and for country 1 the tier
        // depends on the current pay amount.
        setNewFee(pay_money.getText().toString());         // 判斷手續費是否需要更新

        isCount = true;         // 不要再呼叫pay_money_rate的監聽事件，因為會和這邊的new TextWatcher的第一個參數editable有衝突
        BigDecimal payAmount = BigDecimal.ZERO;
        BigDecimal feeAmount = BigDecimal.ZERO;
        BigDecimal discountAmount = BigDecimal.ZERO;
        // Each display value is stripped to digits with clearMoney before parsing. An empty result
        // stays zero instead of failing in the BigDecimal constructor.
        String payText = clearMoney(pay_money.getText().toString().trim());
        if (!TextUtils.isEmpty(payText)) payAmount = new BigDecimal(payText);
        String feeText = clearMoney(tax.getText().toString().trim());
        if (!TextUtils.isEmpty(feeText)) feeAmount = new BigDecimal(feeText);
        String discountText = clearMoney(discount_money.getText().toString().trim());
        if (!TextUtils.isEmpty(discountText)) discountAmount = new BigDecimal(discountText);
        BigDecimal point = BigDecimal.ZERO;
        // Points count only when the box is checked and the field is not empty.
        if (!TextUtils.isEmpty(MyTool.getText(use_point)) && use_check.isChecked()) {
            point = new BigDecimal(MyTool.getText(use_point));
        }
        BigDecimal totalAmount = new BigDecimal(payAmount.add(feeAmount)
                .subtract(discountAmount).subtract(point).toString());

        if (totalAmount.compareTo(new BigDecimal(MAX)) > 0) {      // 台幣不可超過最大限額=20000
            // Example: pay 20500, fee 200, discount 100 and no points give 20600, which is above
            // 20000. pay_money becomes 20000 - 200 + 100 = 19900, and the recursive call finds
            // 19900 + 200 - 100 = 20000, which passes.
            BigDecimal new_pay = new BigDecimal(MAX).subtract(feeAmount).add(discountAmount);
            pay_money.setText(new_pay.toString());
            // The nested call recomputes everything from the capped pay_money. The outer call then
            // skips the display branch and only resets isCount.
            totalCount();
        } else {
            // The foreign amount is rate times pay divided by NT, with the division cut to 5
            // decimals, rounding down. With pay 10000, NT 30 and rate 1, 10000 / 30 = 333.33333,
            // which country 1, 3 or 4 shows as 333.33.
            String foreignAmount = new BigDecimal(
                    MySave.getRate(context))                                                    // 匯率
                    .multiply(payAmount.divide(new BigDecimal(MySave.getNT(context)),      // 台幣
                            5,
                            RoundingMode.DOWN)).toString();   // 外幣

            // set input's  number formatting
            switch (MySave.getCountry(context)) {
                case 1:
                case 3:     // 泰國
                case 4:     // 越南
                    total.setText((main + addComma(totalAmount.toString())));
                    pay_money_rate.setText(addCommaDot(foreignAmount));
                    break;
                case 2:
                    total.setText((main + changeMoney(addComma(totalAmount.toString()))));
                    pay_money_rate.setText(changeMoney(addComma(foreignAmount)));
                    break;
                default:
                    break;
            }
        }
        isCount = false;
    }

    // 如果點選的是pay_money_rate才會使用此function
    @SuppressLint("SetTextI18n")
    private void otherCount() {
        // Flags the pay_money watcher to skip totalCount while this method writes pay_money,
        // because this method sets the total itself.
        isOther = true;
        int country = MySave.getCountry(context);
        BigDecimal foreignAmount = BigDecimal.ZERO;
        BigDecimal rate = new BigDecimal(MySave.getRate(context));
        BigDecimal nt = new BigDecimal(MySave.getNT(context));
        BigDecimal payAmount;
        BigDecimal feeAmount = BigDecimal.ZERO;
        BigDecimal discountAmount = BigDecimal.ZERO;

        // otherClearMoney keeps a decimal point except for country 2, so a foreign amount such as
        // 100.5 stays fractional here.
        String foreignText = otherClearMoney(pay_money_rate.getText().toString().trim());
        if (!TextUtils.isEmpty(foreignText)) foreignAmount = new BigDecimal(foreignText);

        // Country 4 multiplies by NT and rounds up to a whole amount: 100 × 250.5 = 25050. Others
        // divide by the rate, keeping the foreign amount's scale and rounding up: 100 / 0.9
        // becomes 112, and 100.5 / 0.9 becomes 111.7. The rate must be nonzero, since BigDecimal
        // throws ArithmeticException on division by zero.
        if (country == 4) {     // 越南乘以nt，不用除以rate
            payAmount = foreignAmount.multiply(nt).setScale(0, RoundingMode.UP);
        } else {
            payAmount = foreignAmount.divide(rate, RoundingMode.UP);
        }

        // The fee tier is chosen from the computed amount, before it is written to pay_money.
        setNewFee(payAmount.toString());
        String feeText = clearMoney(tax.getText().toString().trim());
        if (!TextUtils.isEmpty(feeText)) feeAmount = new BigDecimal(feeText);
        String discountText = clearMoney(discount_money.getText().toString().trim());
        if (!TextUtils.isEmpty(discountText)) discountAmount = new BigDecimal(discountText);
        BigDecimal point = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(MyTool.getText(use_point)) && use_check.isChecked()) {
            point = new BigDecimal(MyTool.getText(use_point));
        }
        BigDecimal totalAmount = payAmount.add(feeAmount).subtract(discountAmount).subtract(point);
        // Over the cap, pay_money is rewritten, but isOther still blocks its watcher from calling
        // totalCount. That is why totalCount is called explicitly, and it then recomputes the
        // foreign field from the capped amount.
        if (totalAmount.compareTo(new BigDecimal(MAX)) > 0) {      // 台幣不可超過最大限額=20000
            BigDecimal new_pay = new BigDecimal(MAX).subtract(feeAmount).add(discountAmount);
            pay_money.setText(new_pay.toString());
            totalCount();
        } else {
            switch (country) {
                case 1:
                case 3:     // 泰國
                case 4:     // 越南
                    total.setText((main + addComma(totalAmount.toString())));
                    break;
                case 2:
                    total.setText((main + changeMoney(addComma(totalAmount.toString()))));
                    break;
                default:
                    break;
            }
            // addComma cuts any decimals, so 111.7 appears as "111". The watcher on pay_money
            // reformats it but skips totalCount while isOther is true.
            pay_money.setText(addComma(payAmount.toString()));
        }
        isOther = false;
    }

    private void setSpinner() {
        pay_way_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {   //spinner設置
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Callbacks that come without an item view are ignored.
                if (view != null) {
                    pay_way.setText(pay_way_spinner.getSelectedItem().toString());
                    // Each pay-way change switches between the account field and the branch and ID
                    // fields.
                    setVN();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        bank_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {   //spinner設置
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A bank without branches always keeps the branch empty, whichever item is
                // reported.
                if (noBranch) {
                    accept_bank_2.setText("");          // 銀行沒有支店
                    branchId ="";
                    return;
                }

                // Only the BANK way uses a branch. The chosen name is shown and its BIC becomes
                // branchId at the same index, while B2B clears both.
                if (pay_way_spinner.getSelectedItemPosition() == 1) {
                    accept_bank_2.setText(bank_spinner.getSelectedItem().toString());
                    if (bic.size() != 0) {
                        branchId = bic.get(position);     //點選時bic與banks的array索引值相同
                    }
                } else {            // 選b2b時
                    accept_bank_2.setText("");
                    branchId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // pay, 取得更換的銀行的信息
    private void getBank() {
        // Values in the static fields override bankId and the bank name set from the arguments.
        if (bank_id != null) bankId = bank_id;
        if (bank_name != null) accept_bank.setText(bank_name);
        if (bank_icon != null) {
            bankIconUrl = bank_icon;
            Glide.with(context).
                    load(bank_icon).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    accept_bank.setPadding((int) (bank1start + 25 * density),
                            accept_bank.getPaddingTop(),
                            accept_bank.getPaddingEnd(),
                            accept_bank.getPaddingBottom());
                    // Clearing only after a successful icon load means a later instance sees no
                    // leftover bank.
                    bank_id = null;
                    bank_icon = null;
                    bank_name = null;
                    return false;
                }
            }).into(icon1);
        }
        // Rebuilds the branch list for whichever bankId is current at this point.
        setBank2();
    }

    // pay(), 設定bank_spinner
    @SuppressLint("SetTextI18n")
    private void setBank2() {
        // Cleared first so BIC indices start again at 0 and match the new adapter.
        bic.clear();
        JSONObject remark = MySave.getRemark(context);

        // A stored remark builds the branch list and is then cleared. With no remark, the bank
        // list is fetched, the remark of the bank whose id equals bankId is stored, and this method
        // runs again on the UI thread to take the first branch. If no bank matches, or the match
        // has no remark, nothing changes.
        if (remark.length() > 0) {
            JSONArray branches = remark.optJSONArray("branch");

            // A missing or empty branch array marks the bank as branch-less and leaves the spinner
            // adapter as it was.
            if (branches == null || branches.length() <= 0) {
                accept_bank_2.setHint(MyString.get(context, "no_branch"));
                noBranch = true;
            } else {
                noBranch = false;
                int defaultIndex;
                // The spinner starts on the branch whose name equals the shown text, the last one
                // if several match, or on item 0 when none match. For BANK, the spinner listener
                // then copies that item's BIC into branchId.
                String branch = accept_bank_2.getText().toString();
                defaultIndex = 0;
                ArrayList<String> branchNames = new ArrayList<>();             //下拉左邊為name
                for (int i = 0; i < branches.length(); i++) {
                    JSONObject branchItem = branches.optJSONObject(i);
                    if (TextUtils.equals(branchItem.optString("name"), branch)) {
                        defaultIndex = i;
                    }
                    branchNames.add(branchItem.optString("name"));
                    bic.add(branchItem.optString("BIC"));        //下拉右邊的BIC
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        branchNames);
                bank_spinner.setAdapter(arrayAdapter);
                bank_spinner.setSelection(defaultIndex);    //預設顯示名稱相符的支店

                // 支店名稱為空時，依branchId選取
                if (!TextUtils.isEmpty(branchId) && TextUtils.isEmpty(branch)) {
                    for (int i = 0; i < bic.size(); i++) {
                        if (TextUtils.equals(branchId, bic.get(i))) {
                            bank_spinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
            // Puts the current pay-way item text into pay_way.
            pay_way.setText(pay_way_spinner.getSelectedItem().toString());

            // The remark is used once. The next call with no stored remark fetches the bank list
            // again.
            MySave.clearRemark(context);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("lang", MyTool.getCountry(context));
            new Thread(() -> {
                // Only a response that passes Api.check is read. A missing data array ends the
                // thread with no change.
                JSONObject response = Api.post(Api.bank, map);
                if (Api.check(context, response)) {
                    JSONArray banks = response.optJSONArray("data");       //因為data是jsonArray，無name，所以response.optJson..是null
                    if (banks == null) return;
                    if (banks.length() > 0) {
                        for (int i = 0; i < banks.length(); i++) {
                            JSONObject bank = banks.optJSONObject(i);
                            // Only the bank whose id equals bankId is used, and the loop stops after
                            // it.
                            if (!TextUtils.equals(bankId, bank.optString("id"))) continue;

                            String bankName = bank.optString("name");
                            String bankIcon = bank.optString("icon");

                            // 只有越南需要更新手續費
                            if (MySave.getCountry(context) == 4) {
                                MySave.setFee(context, bank.optString("fee"));
                            }
                            
                            JSONObject bankRemark = bank.optJSONObject("remark");
                            if (bankRemark == null) return;
                            MySave.setRemark(context, bankRemark.toString());
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                setBank1(bankName, bankIcon);
                                setBank2();
                                setFee();
                            });
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    // pay(), 設定accept_bank
    private void setBank1(String name, String icon) {

        // bankIconUrl is what toSign sends as "url". Once the icon has loaded, the padding makes
        // room for it at the start of accept_bank.
        accept_bank.setText(name);
        bankIconUrl = icon;
        Glide.with(context).
                load(icon).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        accept_bank.setPadding((int) (bank1start + 25 * density),
                                accept_bank.getPaddingTop(),
                                accept_bank.getPaddingEnd(),
                                accept_bank.getPaddingBottom());
                        return false;
                    }
                }).
                into(icon1);
    }

    // pay(), 清空常用匯款人資料
    private void clear() {
        // All ten lists are emptied together so their indices stay aligned for the next fill.
        nameS.clear();
        bankS.clear();
        bankNameS.clear();
        bankIconS.clear();
        typeS.clear();
        branchS.clear();
        accountS.clear();
        minS.clear();
        maxS.clear();
        cityS.clear();
    }

    // pay(), 拿到常用匯款人的資料
    private void getMember() {
        // In the first mode, with no payee chosen, the common payees are fetched and matched
        // against the arguments. When one matches, the method runs again on the UI thread in the
        // second mode, which copies that payee into the form.
        if (position == -1) {
            new Thread(() -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("lang", MyTool.getCountry(context));
                map.put("user_id", MySave.getID(context));
                JSONObject jsonObject = Api.post(Api.get_common_payee, map);
                if (Api.check(context, jsonObject)) {
                    // Clearing before refilling keeps repeated fetches from duplicating payees.
                    clear();
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject payee = jsonArray.getJSONObject(i);
                            nameS.add(payee.getString("name"));
                            bankS.add(payee.getString("bank"));
                            bankNameS.add(payee.getString("bank_name"));
                            bankIconS.add(payee.getString("bank_icon"));
                            typeS.add(payee.getString("type"));
                            branchS.add(payee.getString("branch"));
                            accountS.add(payee.getString("account"));
                            minS.add(payee.getString("bank_length_min"));
                            maxS.add(payee.getString("bank_length_max"));
                            cityS.add(payee.getString("receiver_city"));
                        }

                        // A payee matches only when name, bank name, branch and account all equal
                        // the arguments. When none match, position stays -1 and the lists serve
                        // only the import_member dialog.
                        Bundle bundle = getArguments();
                        if (bundle != null) {
                            String name = bundle.getString("name");
                            String bankName = bundle.getString("bank_name");
                            String branch = bundle.getString("branch");
                            String account = bundle.getString("account");
                            for (int i = 0; i < nameS.size(); i++) {
                                if (TextUtils.equals(name, nameS.get(i)) &&
                                        TextUtils.equals(bankName, bankNameS.get(i)) &&
                                        TextUtils.equals(branch, branchS.get(i)) &&
                                        TextUtils.equals(account, accountS.get(i))) {
                                    position = i;
                                    ((AppCompatActivity) context).runOnUiThread(this::getMember);
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // pay(), 拿到常用匯款人的資料
            import_member.setText(nameS.get(position));
            accept_people.setText(nameS.get(position));

            // thbId is assigned inside the condition whenever the country is 3, even when the city
            // then turns out to be "0" and the label is not changed.
            if (MySave.getCountry(context) == 3 &&
                    !TextUtils.isEmpty(thbId = cityS.get(position)) &&
                    !TextUtils.equals(thbId, "0")) {
                JSONObject city = MySave.getThbItem(context, cityS.get(position));
                String thb = city.optString("thb");
                String en = city.optString("en");
                String name = thb + "/" + en;
                thbCity.setText(name);
            }

            // A hidden account field is not filled here. For country 4 the type check below
            // decides.
            if (accept_account.getVisibility() == View.VISIBLE)
                accept_account.setText(accountS.get(position));
            // The payee's bank replaces any bank from the arguments or static fields.
            bankId = bankS.get(position);

            accept_bank.setText(bankNameS.get(position));
            bankIconUrl = bankIconS.get(position);
            Glide.with(context).
                    load(bankIconS.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    accept_bank.setPadding((int) (bank1start + 25 * density),
                            accept_bank.getPaddingTop(),
                            accept_bank.getPaddingEnd(),
                            accept_bank.getPaddingBottom());
                    return false;
                }
            }).into(icon1);

            // For country 4 the payee type sets the pay way. A B2B payee's account goes into
            // accept_account and a BANK payee's account into vietnam_arc.
            if (MySave.getCountry(context) == 4) {
                if (TextUtils.equals(typeS.get(position), B2B)) {
                    pay_way_spinner.setSelection(0);
                    accept_account.setText(accountS.get(position));
                } else if (TextUtils.equals(typeS.get(position), BANK)) {
                    pay_way_spinner.setSelection(1);
                    vietnam_arc.setText(accountS.get(position));
                }
            } else {
                if (accept_account.getVisibility() == View.VISIBLE)
                    accept_account.setText(accountS.get(position));
            }

            // 再判斷取款銀行資料
            branchId = branchS.get(position);
            // With branchId set and accept_bank_2 empty, setBank2 preselects the branch whose BIC
            // equals branchId.
            setBank2();
        }
    }

    // pay, 得到「參數」的錢/銀行帳號的資料
    private void getHistory() {
        // Fills the form from arguments and does nothing without them. For country 4 the "type"
        // key also fixes the pay way and which of accept_account and vietnam_arc is filled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // b2b或bank
            String type = bundle.getString("type");
            if (type != null) {
                // B2B has no branch or ID, so those fields and branchId are cleared.
                if (TextUtils.equals(type, B2B)) {
                    pay_way_spinner.setSelection(0);
                    branchId = "";
                    accept_bank_2.setText("");
                    vietnam_arc.setText("");
                    String account = bundle.getString("receiver_account");
                    accept_account.setText(account);
                } else if (TextUtils.equals(type, BANK)) {
                    // For BANK the branch name and id come from the arguments. With the name
                    // shown, setBank2 later preselects by name rather than by id.
                    pay_way_spinner.setSelection(1);

                    branchId = bundle.getString("receiver_bankbranch_id");
                    String branch = bundle.getString("receiver_bankbranch");
                    accept_bank_2.setText(branch);
                    String idNumber = bundle.getString("receiver_idnumber");
                    vietnam_arc.setText(idNumber);
                    accept_account.setText("");
                }
            }

            // As in getMember, thbId takes the argument's city for country 3 before the "0" test.
            if (MySave.getCountry(context) == 3 &&
                    !TextUtils.isEmpty(thbId = bundle.getString("receiver_city")) &&
                    !TextUtils.equals(thbId, "0")) {
                JSONObject city = MySave.getThbItem(context, thbId);
                String thb = city.optString("thb");
                String en = city.optString("en");
                String name = thb + "/" + en;
                thbCity.setText(name);
            }

            // May be replaced afterwards by getBank, which runs next and prefers the static bank
            // fields.
            bankId = bundle.getString("receiver_bank_id");
            String receiver_bank = bundle.getString("receiver_bank");
            String receiver_bankicon = bundle.getString("receiver_bankicon");
            accept_bank.setText(receiver_bank);
            bankIconUrl = receiver_bankicon;
            Glide.with(context).load(receiver_bankicon).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            accept_bank.setPadding((int) (bank1start + 25 * density),
                                    accept_bank.getPaddingTop(),
                                    accept_bank.getPaddingEnd(),
                                    accept_bank.getPaddingBottom());
                            return false;
                        }
                    }).into(icon1);

            String receiver_name = bundle.getString("receiver_name");
            accept_people.setText(receiver_name);
            String receiver_phone = bundle.getString("receiver_phone");
            accept_phone.setText(receiver_phone);
            String receiver_addr = bundle.getString("receiver_addr");
            accept_address.setText(receiver_addr);
        }
    }

    @OnClick(R.id.pay_way)
    void pay_way() {
        // The spinner itself is not shown as the visible control, so a tap on pay_way opens its
        // dropdown.
        pay_way_spinner.performClick();
    }

    // 選越南時，開關B2B, 支店欄位
    private void setVN() {
        // For country 4, position 0 (B2B) shows the account field and hides branch and ID, and
        // position 1 (BANK) does the reverse. The other countries always show only the account
        // field.
        if (MySave.getCountry(context) == 4) {      // 越南
            pay_way_text.setVisibility(View.VISIBLE);
            pay_way.setVisibility(View.VISIBLE);
            if (pay_way_spinner.getSelectedItemPosition() == 0) {
                accept_bank_2_image.setVisibility(View.GONE);
                accept_bank_2.setVisibility(View.GONE);

                accept_account_image.setVisibility(View.VISIBLE);
                accept_account.setVisibility(View.VISIBLE);

                vietnam_arc_image.setVisibility(View.GONE);
                vietnam_arc.setVisibility(View.GONE);
            } else if (pay_way_spinner.getSelectedItemPosition() == 1) {
                accept_bank_2_image.setVisibility(View.VISIBLE);
                accept_bank_2.setVisibility(View.VISIBLE);

                accept_account_image.setVisibility(View.GONE);
                accept_account.setVisibility(View.GONE);

                vietnam_arc_image.setVisibility(View.VISIBLE);
                vietnam_arc.setVisibility(View.VISIBLE);
            }
        } else {
            pay_way_text.setVisibility(View.GONE);
            pay_way.setVisibility(View.GONE);

            accept_bank_2_image.setVisibility(View.GONE);
            accept_bank_2.setVisibility(View.GONE);

            accept_account_image.setVisibility(View.VISIBLE);
            accept_account.setVisibility(View.VISIBLE);

            vietnam_arc_image.setVisibility(View.GONE);
            vietnam_arc.setVisibility(View.GONE);
        }
    }

    // 選取匯款人
    @OnClick(R.id.import_member)
    void import_member() {
        // With no saved payees, a plain notice is shown instead of a list.
        if (nameS.isEmpty()) {
            new AlertDialog.Builder(context)
                    .setMessage(MyString.get(context, "no_infodata"))
                    .setPositiveButton(MyString.get(context, "ok"), null)
                    .show();
        } else {
            new AlertDialog.Builder(context)
                    .setItems(nameS.toArray(new String[0]), (dialog, index) -> {
                        // Picking a payee applies the same fields as getMember's second mode and
                        // also stores that payee's account length limits.
                        position = index;
                        import_member.setText(nameS.get(index));
                        accept_people.setText(nameS.get(index));

                        if (MySave.getCountry(context) == 3 &&
                                !TextUtils.isEmpty(thbId = cityS.get(index)) &&
                                !TextUtils.equals(thbId, "0")) {
                            JSONObject city = MySave.getThbItem(context, cityS.get(index));
                            String thb = city.optString("thb");
                            String en = city.optString("en");
                            String name = thb + "/" + en;
                            thbCity.setText(name);
                        }

                        // The new limits feed username_autofill and ok. The filter limits later
                        // typing but does not shorten account text already present.
                        MySave.setMin(context, minS.get(index));
                        MySave.setMax(context, maxS.get(index));

                        // 控制EditText只能輸入的文字長度
                        int max_length = Integer.parseInt(MySave.getMax(context));
                        Log.e("ted", "max_length = "+ max_length);
                        InputFilter[] filter = {new InputFilter.LengthFilter(max_length)};
                        accept_account.setFilters(filter);

                        bankIconUrl = bankIconS.get(index);
                        bankId = bankS.get(index);
                        accept_bank.setText(bankNameS.get(index));
                        Glide.with(context).
                                load(bankIconS.get(index)).
                                listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        accept_bank.setPadding((int) (bank1start + 25 * density),
                                                accept_bank.getPaddingTop(),
                                                accept_bank.getPaddingEnd(),
                                                accept_bank.getPaddingBottom());
                                        return false;
                                    }
                                }).
                                into(icon1);

                        // accept_bank_2 is cleared only for country 4. For the other countries the
                        // branch field stays hidden and is not cleared here.
                        if (MySave.getCountry(context) == 4) {      // 越南
                            if (TextUtils.equals(typeS.get(index), B2B)) {                 // 選b2b
                                pay_way_spinner.setSelection(0);
                                accept_account.setText(accountS.get(index));
                            } else if (TextUtils.equals(typeS.get(index), BANK)) {    // 選bank
                                pay_way_spinner.setSelection(1);

                                vietnam_arc.setText(accountS.get(index));
                            }
                            //清空取款銀行，setBank2才會依branchId選取支店
                            accept_bank_2.setText("");
                        } else {
                            if (accept_account.getVisibility() == View.VISIBLE)
                                accept_account.setText(accountS.get(index));
                        }

                        // setBank2 then preselects the branch whose BIC equals branchId.
                        branchId = branchS.get(index);
                        // Rebuilds branches for the new bank, or fetches its remark first when
                        // none is stored.
                        setBank2();
                    })
                    .show();
        }
    }

    @OnClick(R.id.accept_bank)
    void accept_bank() {
        // The bank list opens in place of this fragment. A bank chosen there reaches getBank
        // through the static fields.
        BankFragment bankFragment = new BankFragment();
        ((IndexActivity) context).replaceFragment(bankFragment);
    }

    @OnClick(R.id.accept_bank_2)
    void accept_bank_2() {
        // A bank without branches has no list to open.
        if (noBranch) return;
        bank_spinner.performClick();
    }

    @OnClick(R.id.telephone)
    void telephone() {
        // Starts a phone call through MyTool.
        MyTool.phoneCall(context);
    }

    @OnClick(R.id.ok)
    void ok() {
        // Checks run in order and stop at the first failure: point limit, account length, then the
        // per-country required fields. Only a full pass reaches toSign.
        if (use_check.isChecked() && !TextUtils.isEmpty(MyTool.getText(use_point))) {
            if (Integer.parseInt(MyTool.getText(use_point)) > Integer.parseInt(max_point)) {  // 如果點數多於上限
                // 超過單筆可扣除最大值{max}點
                String msg = MyString.get(context, "max_point");
                msg = msg.replace("{max}", max_point);
                MyTool.show(context, msg);
                use_point.setText("");
                return;
            }
        }

        // The length check applies only while accept_account is visible. With min 10 and max 12,
        // an 11-character account passes and a 9-character one fails.
        if (accept_account.getVisibility() == View.VISIBLE &&
                (MyTool.getText(accept_account).length() < Integer.parseInt(MySave.getMin(context)) ||
                        MyTool.getText(accept_account).length() > Integer.parseInt(MySave.getMax(context)))) {
            String text = MyString.get(context, "account_error");
            // The message shows a fixed range text for country 3 when the max is "12" and for
            // country 4, and otherwise the stored minimum.
            if (MySave.getCountry(context) == 3 && TextUtils.equals(MySave.getMax(context), "12")) {
                text = text.replaceAll(context.getString(R.string.min), context.getString(R.string.ten_to_twelve));
            } else if (MySave.getCountry(context) == 4) {
                text = text.replaceAll(context.getString(R.string.min), context.getString(R.string.eight_to_fifteen));
            } else {
                text = text.replaceAll(context.getString(R.string.min), MySave.getMin(context));
            }
            MyTool.show(context, text);
            return;
        }

        if (MySave.getCountry(context) == 4) { // 越南
            // B2B needs bank, name, account and phone, and the phone must be at least 10
            // characters.
            if (pay_way_spinner.getSelectedItemPosition() == 0) {          // 選B2B
                if (TextUtils.isEmpty(bankId) || !hasText(accept_people) || !hasText(accept_account) || !hasText(accept_phone)) {
                    MyTool.show(context, MyString.get(context, "empty"));
                } else if (MyTool.getText(accept_phone).length() < 10) {
                    MyTool.show(context, MyString.get(context, "vnd_error_phone"));
                } else {
                    toSign();
                }
            } else if (pay_way_spinner.getSelectedItemPosition() == 1) {   // 選bank
                if (TextUtils.isEmpty(bankId) || !hasText(accept_people) || !hasText(vietnam_arc) || !hasText(accept_phone)) {
                    MyTool.show(context, MyString.get(context, "empty"));
                } else if ((MyTool.getText(vietnam_arc).length()) < 9 || (MyTool.getText(vietnam_arc).length()) > 12) {
                    MyTool.show(context, MyString.get(context, "vnd_error_id"));
                } else if ((MyTool.getText(accept_phone).length()) < 10) {
                    MyTool.show(context, MyString.get(context, "vnd_error_phone"));
                } else {
                    toSign();
                }
            }
        } else if (MySave.getCountry(context) == 3) {       // 泰國
            // Country 3 also refuses a pay_money text of exactly "0". A grouped amount such as
            // "1,000" passes this test.
            if (TextUtils.equals(MyTool.getText(pay_money), "0") || TextUtils.isEmpty(bankId) ||
                    !hasText(accept_people) || !hasText(accept_account)) {
                MyTool.show(context, MyString.get(context, "empty"));
            } else {
                toSign();
            }
        } else {
            if (TextUtils.isEmpty(bankId) || !hasText(accept_people) || !hasText(accept_account)) {
                MyTool.show(context, MyString.get(context, "empty"));
            } else {
                toSign();
            }
        }
    }

    // 從pay到sign要收集所有資料
    private void toSign() {
        // An empty amount is sent as "0".
        if (TextUtils.isEmpty(pay_money.getText())) pay_money.setText("0");

        // 產生常用付款者
        if (checkBox.isChecked())
            new Thread(() -> {
                // With the box checked, the payee is saved in the background. This request and
                // next_check below run independently, with no order between them.
                HashMap<String, String> map = new HashMap<>();
                map.put("lang", MyTool.getCountry(context));
                map.put("user_id", MySave.getID(context));
                map.put("name", MyTool.getText(accept_people));
                map.put("relationship", "");
                map.put("bank", bankId);
                // Position 0 sends the account, and position 1 sends the ID number with branchId.
                if (pay_way_spinner.getSelectedItemPosition() == 0) {
                    map.put("account", MyTool.getText(accept_account));         // b2b
                } else {
                    map.put("account", MyTool.getText(vietnam_arc));            // bank
                    map.put("branch", branchId);
                }

                if (MySave.getCountry(context) == 3 &&
                        !TextUtils.isEmpty(thbId) &&
                        !TextUtils.equals(thbId, "0")) {
                    map.put("receiver_city", thbId);
                }
                JSONObject jsonObject = Api.post(Api.add_common_payee, map);
                Api.only_check(context, jsonObject);
            }).start();

        Bundle bundle = new Bundle();
        // Recalculated so that fee, foreign amount and total in the bundle match the current
        // inputs.
        totalCount();
        String type = (pay_way_spinner.getSelectedItemPosition() == 1) ? BANK : B2B;
        bundle.putString("type", type);

        // Values are sent as displayed, prefixes and grouping included, for example a total of
        // main followed by "19,900".
        bundle.putString("money", pay_money.getText().toString());
        bundle.putString("trans_money", pay_money_rate.getText().toString());
        bundle.putString("coupon", discount.getText().toString());
        bundle.putString("fee", tax.getText().toString());
        bundle.putString("total_money", total.getText().toString());

        bundle.putString("bank", bankId);
        bundle.putString("receiver_bank", accept_bank.getText().toString());
        bundle.putString("url", bankIconUrl);
        // A bank without branches sends an empty branch even when branchId still holds an old
        // value.
        bundle.putString("branch", noBranch ? "" : branchId);

        bundle.putString("receiver_name", accept_people.getText().toString());
        bundle.putString("receiver_account", accept_account.getText().toString());
        bundle.putString("receiver_idnumber", vietnam_arc.getText().toString());
        bundle.putString("receiver_phone", accept_phone.getText().toString());
        bundle.putString("receiver_addr", accept_address.getText().toString());

        if (MySave.getCountry(context) == 3 &&
                !TextUtils.isEmpty(thbId) &&
                !TextUtils.equals(thbId, "0")) {
            bundle.putString("receiver_city", thbId);
        }

        if (use_check.isChecked() && !TextUtils.isEmpty(MyTool.getText(use_point)))
            bundle.putString("point", MyTool.getText(use_point));

        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        map.put("user_id", MySave.getID(context));
        // The check request carries lang, user_id and every bundle entry. SignFragment opens only
        // after it passes Api.check.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
        }

        new Thread(() -> {
            JSONObject obj = Api.post(Api.next_check, map);
            if (Api.check(context, obj)) {
                Fragment fragment = new SignFragment();
                fragment.setArguments(bundle);
                ((IndexActivity) context).replaceFragment(fragment);
            }
        }).start();
    }

    // 將字串加上千分位
    private String addComma(String str) {
        // Formats with the default-locale grouping and cuts decimals toward zero: "1234.99"
        // becomes "1,234" in an English locale. The input must be a valid BigDecimal string, or
        // the constructor throws NumberFormatException.
        BigDecimal g = new BigDecimal(str);
        DecimalFormat df = new DecimalFormat("#,###", new DecimalFormatSymbols());
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(g);
    }

    // 將字串加上千分位，並保留兩位小數
    private String addCommaDot(String str) {
        BigDecimal g = new BigDecimal(str);
        // Keeps at most two decimals, cut toward zero, and drops trailing zeros: "333.33333"
        // becomes "333.33", "5.10" becomes "5.1" and "5.00" becomes "5".
        DecimalFormat df = new DecimalFormat("#,###.##", new DecimalFormatSymbols());
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(g);
    }

    // 將千分位替換成小數點，如：1,000替換成1.000
    private String changeMoney(String str) {
        // Each character of the comma resource goes into a character class and is replaced by the
        // dot resource, so grouping marks become dots for country 2.
        if (str.contains(context.getString(R.string.comma))) {
            str = str.replaceAll("[" + context.getString(R.string.comma) + "]", context.getString(R.string.dot));
        }
        return str;
    }

    // 去除input裡的文字，即千分符號
    private String clearMoney(String str) {
        // Strips the main and sub prefixes and every comma and dot character, leaving the digits
        // and any minus sign. Both prefixes must be non-null, and a decimal point is removed too,
        // so "12.50" cleans to "1250".
        if (str.contains(main)) {
            str = str.replace(main, "");
        }
        if (str.contains(sub)) {
            str = str.replace(sub, "");
        }
        if (str.contains(context.getString(R.string.comma))) {
            str = str.replaceAll("[" + context.getString(R.string.comma) + "]", "");
        }
        if (str.contains(context.getString(R.string.dot))) {
            str = str.replaceAll("[" + context.getString(R.string.dot) + "]", "");
        }
        return str;
    }

    /**
     * Same stripping as clearMoney except that dots are removed only for country 2, where they are
     * grouping marks. Elsewhere a decimal point survives for otherCount to parse.
     */
    private String otherClearMoney(String str) {
        if (str.contains(main)) {
            str = str.replace(main, "");
        }
        if (str.contains(sub)) {
            str = str.replace(sub, "");
        }
        if (str.contains(context.getString(R.string.comma))) {
            str = str.replaceAll("[" + context.getString(R.string.comma) + "]", "");
        }
        // 只有國家2的小數點是千分位，才清除
        if (str.contains(context.getString(R.string.dot)) &&
                MySave.getCountry(context) == 2) {
            str = str.replaceAll("[" + context.getString(R.string.dot) + "]", "");
        }

        return str;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the keyboard listener registered in setKeyboardEvent so it stops calling
        // getDiscount on a destroyed view.
        unregistrar.unregister();
    }

    // 不為空時回傳true
    private boolean hasText(AppCompatEditText editText) {
        // Whitespace-only input counts as empty, so ok rejects a name or phone made only of
        // spaces.
        String str = editText.getText().toString().trim();        // 去除左右空格
        return !TextUtils.isEmpty(str);
    }
}
