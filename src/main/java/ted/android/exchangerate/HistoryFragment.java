/*
 * Shows the user's history records as a list fetched from Api.history. onActivityCreated first
 * reads display strings and screen density and marks the history tab on the IndexActivity bottom
 * bar. It then calls getHistory, passing the receiver name from the "name" argument when there is
 * one. getHistory posts on a background thread; back on the UI thread it refills twenty-five
 * parallel lists, where index i holds record i, and installs a fresh MyAdapter, or it shows the
 * server's message instead. The filter icon toggles between picking a name from the server's
 * filter_list and clearing that filter. Tapping a row opens PayFragment prefilled from the record,
 * and the show_code button opens QRCodeActivity.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class HistoryFragment extends Fragment {

    /**
     * Alias of this, passed to ButterKnife.bind in onCreateView.
     */
    private final Fragment This = this;
    /**
     * colon, main and sub are set in onActivityCreated and concatenated into row text by the
     * adapter, so they must be set before the first bind.
     */
    private String colon, sub, main;
    private Context context;
    /**
     * Screen density from MyTool, used by addImages to size the shop icons in device pixels.
     */
    private float density;

    /**
     * Raw status values from the server, each mapped to a text color in onBindViewHolder; note
     * WAIT is the plain "success" value and SUCCESS is "success_bank".
     */
    private static final String SUCCESS = "success_bank";
    private static final String WAIT = "success";
    private static final String PENDING = "pending";
    private static final String FAIL = "fail";
    /**
     * One list per record field. clear() empties all twenty-five and getHistory appends to each
     * once per record, so every list has the same length and index i always describes the same
     * record.
     */
    private final ArrayList<String> bill_no = new ArrayList<>();
    private final ArrayList<String> type = new ArrayList<>();
    private final ArrayList<String> receiver_name = new ArrayList<>();
    private final ArrayList<String> status = new ArrayList<>();
    private final ArrayList<String> status_msg = new ArrayList<>();
    private final ArrayList<String> receiver_bank = new ArrayList<>();
    private final ArrayList<String> receiver_bank_id = new ArrayList<>();
    private final ArrayList<String> receiver_bankicon = new ArrayList<>();
    private final ArrayList<String> receiver_bankbranch = new ArrayList<>();
    private final ArrayList<String> receiver_bankbranch_id = new ArrayList<>();
    private final ArrayList<String> receiver_account = new ArrayList<>();
    private final ArrayList<String> receiver_idnumber = new ArrayList<>();
    private final ArrayList<String> receiver_phone = new ArrayList<>();
    private final ArrayList<String> receiver_addr = new ArrayList<>();
    private final ArrayList<String> receiver_city = new ArrayList<>();
    private final ArrayList<String> money = new ArrayList<>();
    private final ArrayList<String> receiver_money = new ArrayList<>();
    private final ArrayList<String> payment_code = new ArrayList<>();
    private final ArrayList<String> payment_expire = new ArrayList<>();
    private final ArrayList<String> invoice = new ArrayList<>();
    private final ArrayList<String> create_date = new ArrayList<>();
    private final ArrayList<String> cvs_type = new ArrayList<>();
    private final ArrayList<String> payment_url = new ArrayList<>();
    private final ArrayList<String> minS = new ArrayList<>();
    private final ArrayList<String> maxS = new ArrayList<>();
    /**
     * Receiver names offered by the filter dialog; clear() leaves it alone and getHistory fills it
     * only while it is empty, so the first response that carries filter_list fixes the choices.
     */
    private final ArrayList<String> filterS = new ArrayList<>();
    /**
     * True while the list is narrowed to one receiver name; filter() uses it to decide between
     * clearing the filter and opening the picker.
     */
    private boolean isSearch = false;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.no_data)
    AppCompatTextView no_data;

    @BindView(R.id.filter)
    AppCompatImageView filter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the later casts to IndexActivity and AppCompatActivity, so the host activity
        // must be an IndexActivity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(This, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These values are read here and not in onCreateView, and before any request goes out,
        // because the adapter reads them while binding rows.
        colon = context.getString(R.string.colon);
        main = context.getString(R.string.nt) + context.getString(R.string.money_mark);
        sub = MySave.getCurrency(context);
        density = MyTool.getDensity(context);
        setBottom();
        Bundle bundle = getArguments();
        // A non-empty "name" argument opens the list already filtered to that receiver; null or
        // empty loads the full history.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("name"))) {
            getHistory(bundle.getString("name"));
        } else {
            getHistory(null);
        }
    }

    /**
     * Highlights the history icon and resets the other three tabs; the unchecked cast fails if the
     * host is not IndexActivity.
     */
    private void setBottom() {
        ((IndexActivity) context).rate.setImageResource(R.mipmap.rate);
        ((IndexActivity) context).pay.setImageResource(R.mipmap.pay);
        ((IndexActivity) context).history.setImageResource(R.mipmap.history_choose);
        ((IndexActivity) context).people.setImageResource(R.mipmap.people);
    }

    /**
     * Empties the per-record lists before a refill; filterS is deliberately left out so the filter
     * choices survive reloads.
     */
    private void clear() {
        bill_no.clear();
        type.clear();
        receiver_name.clear();
        status.clear();
        status_msg.clear();
        receiver_bank.clear();
        receiver_bank_id.clear();
        receiver_bankicon.clear();
        receiver_bankbranch.clear();
        receiver_bankbranch_id.clear();
        receiver_account.clear();
        receiver_idnumber.clear();
        receiver_phone.clear();
        receiver_addr.clear();
        receiver_city.clear();
        money.clear();
        receiver_money.clear();
        payment_code.clear();
        payment_expire.clear();
        invoice.clear();
        create_date.clear();
        cvs_type.clear();
        payment_url.clear();
        minS.clear();
        maxS.clear();
    }

    /**
     * Sends lang and user_id, plus receiver_name when filtering, and shows the result through
     * setRecyclerView or setNoData.
     */
    private void getHistory(String name) {

        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        map.put("user_id", MySave.getID(context));
        // The icon and isSearch are switched before the request returns, so while it is in flight
        // the button already reflects the new mode.
        if (!TextUtils.isEmpty(name)) {
            map.put("receiver_name", name);
            filter.setImageResource(R.mipmap.baseline_clear_white_48);
            isSearch = true;
        } else {
            filter.setImageResource(R.mipmap.search);
            isSearch = false;
        }

        // Api.post runs off the main thread because it blocks on the network.
        new Thread(() -> {
            JSONObject json = Api.post(Api.history, map);
            // The lists are emptied and filled on the UI thread, where the adapter reads them.
            ((AppCompatActivity) context).runOnUiThread(() -> {
                if (Api.only_check(context, json)) {
                    JSONArray data = json.optJSONArray("data");
                    // With no "data" array the old lists and adapter are left as they were, and no
                    // message is shown.
                    if (data == null) return;
                    clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject j = data.optJSONObject(i);

                        bill_no.add(j.optString("bill_no"));
                        type.add(j.optString("type"));
                        receiver_name.add(j.optString("receiver_name"));
                        status.add(j.optString("status"));
                        status_msg.add(j.optString("status_msg"));
                        receiver_bank.add(j.optString("receiver_bank"));
                        receiver_bank_id.add(j.optString("receiver_bank_id"));
                        receiver_bankicon.add(j.optString("receiver_bankicon"));
                        receiver_bankbranch.add(j.optString("receiver_bankbranch"));
                        receiver_bankbranch_id.add(j.optString("receiver_bankbranch_id"));
                        receiver_account.add(j.optString("receiver_account"));
                        receiver_idnumber.add(j.optString("receiver_idnumber"));
                        receiver_phone.add(j.optString("receiver_phone"));
                        receiver_addr.add(j.optString("receiver_addr"));
                        receiver_city.add(j.optString("receiver_city"));
                        money.add(j.optString("money"));
                        receiver_money.add(j.optString("receiver_money"));
                        payment_code.add(j.optString("payment_code"));
                        payment_expire.add(j.optString("payment_expire"));
                        invoice.add(j.optString("invoice"));
                        create_date.add(j.optString("create_date"));
                        cvs_type.add(j.optString("cvs_type"));
                        payment_url.add(j.optString("payment_url"));
                        minS.add(j.optString("bank_length_min"));
                        maxS.add(j.optString("bank_length_max"));
                    }

                    // For example, if the first response carries filter_list ["A","B"], filterS
                    // becomes [A, B], and later responses do not add to it again.
                    if (filterS.size() == 0) {
                        JSONArray filter_list = json.optJSONArray("filter_list");
                        if (filter_list != null && filter_list.length() > 0) {
                            for (int i = 0; i < filter_list.length(); i++) {
                                filterS.add(filter_list.optString(i));
                            }
                        }
                    }

                    // A new adapter is built on every successful load, so the list is redrawn from
                    // position zero.
                    setRecyclerView();

                } else {
                    // When only_check rejects the response, the list is hidden and the server's
                    // "msg" text is shown in its place.
                    setNoData(json.optString("msg"));
                }
            });
        }).start();
    }

    private void setRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MyAdapter());
    }

    private void setNoData(String text) {
        recyclerView.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        no_data.setText(text);
    }

    @OnClick(R.id.filter)
    void filter() {
        // Until a response has supplied filter_list, the filter button does nothing.
        if (filterS.size() == 0) return;
        if (isSearch) {
            getHistory(null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Choosing entry which reloads the history filtered to that name, which also switches
            // the icon to the clear image.
            builder.setItems(filterS.toArray(new String[]{}), (dialog, which) -> getHistory(filterS.get(which)));
            builder.show();
        }
    }

    @OnClick(R.id.telephone)
    void telephone() {
        MyTool.phoneCall(context);
    }

    /**
     * Reads every row from the fragment's parallel lists at the adapter position; it keeps no data
     * of its own.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.result)
            AppCompatTextView result;

            @BindView(R.id.connect)
            AppCompatTextView connect;

            @BindView(R.id.date_text)
            AppCompatTextView date_text;

            @BindView(R.id.date)
            AppCompatTextView date;

            @BindView(R.id.accept_people)
            AppCompatTextView accept_people;

            @BindView(R.id.accept_bank_text)
            AppCompatTextView accept_bank_text;

            @BindView(R.id.accept_bank)
            AppCompatTextView accept_bank;

            @BindView(R.id.icon)
            AppCompatImageView icon;

            @BindView(R.id.accept_account_text)
            AppCompatTextView accept_account_text;

            @BindView(R.id.accept_account)
            AppCompatTextView accept_account;

            @BindView(R.id.arc_text)
            AppCompatTextView arc_text;

            @BindView(R.id.accept_arc)
            AppCompatTextView accept_arc;

            @BindView(R.id.number)
            AppCompatTextView number;

            @BindView(R.id.invoice_text)
            AppCompatTextView invoice_text;

            @BindView(R.id.invoice)
            AppCompatTextView invoice;

            @BindView(R.id.pay_money)
            AppCompatTextView pay_money;

            @BindView(R.id.get_money)
            AppCompatTextView get_money;

            @BindView(R.id.pay_shop)
            AppCompatTextView pay_shop;

            @BindView(R.id.show_code)
            AppCompatButton show_code;

            @OnClick(R.id.show_code)
            void show_code() {
                // The position indexes the fragment's lists, so the URL belongs to the record
                // shown in this row.
                int pos = getAdapterPosition();
                Intent intent = new Intent(context, QRCodeActivity.class);
                intent.putExtra("url", payment_url.get(pos));
                startActivity(intent);
            }

            @OnClick
            void onClick() {
                // Every field of the record at this position goes into the bundle under its server
                // key, so PayFragment can prefill a new payment to the same receiver.
                int pos = getAdapterPosition();

                Bundle bundle = new Bundle();
                bundle.putString("type", type.get(pos));
                bundle.putString("receiver_bank_id", receiver_bank_id.get(pos));
                bundle.putString("receiver_bank", receiver_bank.get(pos));
                bundle.putString("receiver_bankicon", receiver_bankicon.get(pos));
                bundle.putString("receiver_bankbranch_id", receiver_bankbranch_id.get(pos));
                bundle.putString("receiver_bankbranch", receiver_bankbranch.get(pos));
                bundle.putString("receiver_name", receiver_name.get(pos));
                bundle.putString("receiver_account", receiver_account.get(pos));
                bundle.putString("receiver_idnumber", receiver_idnumber.get(pos));
                bundle.putString("receiver_phone", receiver_phone.get(pos));
                bundle.putString("receiver_addr", receiver_addr.get(pos));
                // receiver_city is added only when MySave.getCountry returns 3 and the stored city
                // is neither empty nor "0"; in every other case the key is left out.
                if (MySave.getCountry(context) == 3 && !TextUtils.isEmpty(receiver_city.get(pos))
                        && !TextUtils.equals(receiver_city.get(pos), "0")) {
                    bundle.putString("receiver_city", receiver_city.get(pos));
                }
                // The record's bank_length_min and bank_length_max are stored through MySave
                // rather than in the bundle, before the fragment is swapped in.
                MySave.setMin(context, minS.get(pos));
                MySave.setMax(context, maxS.get(pos));

                Fragment payFragment = new PayFragment();
                payFragment.setArguments(bundle);
                ((IndexActivity) context).replaceFragment(payFragment);
            }

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.my_adapter, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            holder.result.setText(status_msg.get(position));

            // A recycled row goes back to its bare label first, so it keeps no icons of another record.
            String label = holder.pay_shop.getText().toString();
            if (label.contains(colon)) holder.pay_shop.setText(label.substring(0, label.indexOf(colon)));

            // Any of the three cvs types Api.shop_hilife, Api.shop_711 and Api.shop_fami gets the
            // same three-logo strip, Api.shop_ok gets one logo, and any other value leaves the
            // bare label.
            switch (cvs_type.get(position)) {
                case Api.shop_hilife:
                case Api.shop_711:
                case Api.shop_fami:
                    addImages(holder.pay_shop, new int[]{
                            R.mipmap.seven,
                            R.mipmap.fm,
                            R.mipmap.hilife
                    });
                    break;
                case Api.shop_ok:
                    addImages(holder.pay_shop, new int[]{
                            R.mipmap.ok
                    });
                    break;
                default:
                    break;
            }

            // The QR button appears only for records that carry a payment_url, which show_code
            // then opens.
            if (payment_url.get(position).isEmpty()) {
                holder.show_code.setVisibility(View.GONE);
            } else {
                holder.show_code.setVisibility(View.VISIBLE);
            }

            // SUCCESS, WAIT and PENDING all show the payment code and expiry line and differ only
            // in color; FAIL shows the "connect" text; any unknown status hides the connect line.
            switch (status.get(position)) {
                case SUCCESS:
                    holder.result.setTextColor(getResources().getColor(R.color.green));
                    holder.connect.setVisibility(View.VISIBLE);
                    holder.connect.setText(MyString.get(context, "shop") + colon + payment_code.get(position) +
                            "\n" + MyString.get(context, "payment_expire") + colon + payment_expire.get(position));
                    break;
                case WAIT:
                    holder.result.setTextColor(getResources().getColor(R.color.yellow));
                    holder.connect.setVisibility(View.VISIBLE);
                    holder.connect.setText(MyString.get(context, "shop") + colon + payment_code.get(position) +
                            "\n" + MyString.get(context, "payment_expire") + colon + payment_expire.get(position));
                    break;
                case PENDING:
                    holder.result.setTextColor(getResources().getColor(R.color.background));
                    holder.connect.setVisibility(View.VISIBLE);
                    holder.connect.setText(MyString.get(context, "shop") + colon + payment_code.get(position) +
                            "\n" + MyString.get(context, "payment_expire") + colon + payment_expire.get(position));
                    break;
                case FAIL:
                    holder.result.setTextColor(getResources().getColor(R.color.background));
                    holder.connect.setVisibility(View.VISIBLE);
                    holder.connect.setText(MyString.get(context, "connect"));
                    break;
                default:
                    holder.result.setTextColor(getResources().getColor(R.color.background));
                    holder.connect.setVisibility(View.GONE);
                    break;
            }

            // The colon is appended only once, because a recycled row already holds the colon from
            // its previous bind.
            if (!holder.date_text.getText().toString().contains(colon)) {
                holder.date_text.setText(holder.date_text.getText() + colon);
            }
            holder.date.setText(create_date.get(position));
            // Value fields are set whole as colon plus value on every bind, so unlike the labels
            // they never accumulate.
            holder.accept_people.setText(colon + receiver_name.get(position));
            if (!holder.accept_bank_text.getText().toString().contains(colon)) {
                holder.accept_bank_text.setText(holder.accept_bank_text.getText() + colon);
            }
            holder.accept_bank.setText(receiver_bank.get(position));
            // Glide loads the bank icon URL into the row's ImageView and takes care of rows that
            // are recycled mid-load.
            Glide.with(context).load(receiver_bankicon.get(position)).into(holder.icon);
            // An empty account hides both the label and the value, and a non-empty one shows both
            // again, since a recycled row may have been hidden by an earlier record.
            if (receiver_account.get(position).isEmpty()) {
                holder.accept_account_text.setVisibility(View.GONE);
                holder.accept_account.setVisibility(View.GONE);
            } else {
                holder.accept_account_text.setVisibility(View.VISIBLE);
                holder.accept_account.setVisibility(View.VISIBLE);
                holder.accept_account.setText(colon + receiver_account.get(position));
            }

            if (receiver_idnumber.get(position).isEmpty()) {
                holder.arc_text.setVisibility(View.GONE);
                holder.accept_arc.setVisibility(View.GONE);
            } else {
                holder.arc_text.setVisibility(View.VISIBLE);
                holder.accept_arc.setVisibility(View.VISIBLE);
                holder.accept_arc.setText(colon + receiver_idnumber.get(position));
            }

            holder.number.setText(colon + bill_no.get(position));
            if (invoice.get(position).isEmpty()) {
                holder.invoice_text.setVisibility(View.GONE);
                holder.invoice.setVisibility(View.GONE);
            } else {
                holder.invoice_text.setVisibility(View.VISIBLE);
                holder.invoice.setVisibility(View.VISIBLE);
                holder.invoice.setText(colon + invoice.get(position));
            }

            // When MySave.getCountry returns 2, both amounts go through addComma and then
            // changeMoney. Otherwise the paid amount keeps whole-number grouping and the received
            // amount keeps up to two decimals through addCommaDot.
            if (MySave.getCountry(context) == 2) {
                holder.pay_money.setText(colon + main + changeMoney(addComma(money.get(position))));
                holder.get_money.setText(colon + sub + changeMoney(addComma(receiver_money.get(position))));
            } else {
                holder.pay_money.setText(colon + main + addComma(money.get(position)));
                holder.get_money.setText(colon + sub + addCommaDot(receiver_money.get(position)));
            }
        }

        /**
         * Groups by thousands with no decimals, using the default locale's symbols, and rounds
         * half-even. With a comma grouping separator, "1234567" becomes "1,234,567" and "1234.56"
         * becomes "1,235". Empty or non-numeric text makes the BigDecimal constructor throw
         * NumberFormatException.
         */
        private String addComma(String number) {
            BigDecimal bd = new BigDecimal(number);
            DecimalFormat df = new DecimalFormat("#,###", new DecimalFormatSymbols());
            return df.format(bd);
        }

        /**
         * Like addComma but keeps up to two decimals and drops trailing zeros: "1234.5" becomes
         * "1,234.5" and "1234.567" becomes "1,234.57".
         */
        private String addCommaDot(String number) {
            BigDecimal bd = new BigDecimal(number);
            DecimalFormat df = new DecimalFormat("#,###.##", new DecimalFormatSymbols());
            return df.format(bd);
        }

        /**
         * The comma resource is used inside a regex character class, so each of its characters is
         * replaced by the dot resource. If those are "," and ".", then "1,234,567" becomes
         * "1.234.567"; text without the comma is returned unchanged.
         */
        private String changeMoney(String number) {
            return number.contains(context.getString(R.string.comma)) ?
                    number.replaceAll("[" + context.getString(R.string.comma) + "]",
                            context.getString(R.string.dot)) : number;
        }

        /**
         * Appends the colon, a newline and one image per resource id to the label. It runs only
         * while the label has no colon; onBindViewHolder strips an earlier record's icons first.
         */
        private void addImages(AppCompatTextView textView, int[] resIds) {
            StringBuilder label = new StringBuilder(textView.getText().toString());
            if (!label.toString().contains(colon)) {
                label.append(colon).append("\n");
                // one placeholder character per image, replaced by an ImageSpan below
                for (int ignored : resIds) {
                    label.append(1);
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(label.toString());
                for (int i = 0; i < resIds.length; i++) {
                    Bitmap b = BitmapFactory.decodeResource(getResources(), resIds[i]);
                    // Scales each logo to 40 dp tall while keeping its aspect ratio: with density
                    // 2 and a 100-pixel-tall bitmap, scale is 0.8, giving 80 pixels.
                    float scale = 40 * density / b.getHeight();
                    Bitmap target = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scale),
                            (int) (b.getHeight() * scale), false);
                    // The placeholders sit at the end of the label, so image i covers the single
                    // character at length minus count plus i. With a one-character colon, "Shop"
                    // becomes "Shop:\n111" with length 9, and three images span 6, 7 and 8.
                    ssb.setSpan(new ImageSpan(context, target, ImageSpan.ALIGN_BOTTOM),
                            label.length() - resIds.length + i, label.length() - resIds.length + i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(ssb);
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from bill_no alone, which works because all the per-record lists
            // are filled together and stay the same length.
            return bill_no.size();
        }
    }
}
