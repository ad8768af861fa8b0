/*
 * getPayee posts on a new thread and then, on the UI thread, replaces payeeS and calls filter,
 * which rebuilds showS from payeeS and keyword. Searching changes keyword and filters again, while
 * adding and deleting end in getPayee, so the list is fetched again. Each row acts on its entry in
 * showS: tapping it calls pick, and its delete icon calls delete. The ok and cancel helpers label
 * every dialog here.
 */
package ted.android.exchangerate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

/**
 * The common payees. They can be searched by name, added, deleted, and picked: a pick returns
 * RESULT_OK with the payee's name, bank_name, branch and account, which PayFragment matches.
 */
public class UsedActivity extends AppCompatActivity {

    /**
     * The activity itself, kept in a field so lambdas and inner classes can pass it as the
     * context.
     */
    private final AppCompatActivity This = this;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search)
    FloatingActionButton search;
    /**
     * Put in front of the bank name and the account in each row.
     */
    @BindString(R.string.colon)
    String colon;

    private final ArrayList<JSONObject> payeeS = new ArrayList<>();  // every payee
    private final ArrayList<JSONObject> showS = new ArrayList<>();   // the payees whose name matches keyword
    /**
     * Kept between searches and put back into the search box; its empty start lets the first
     * filter show every payee.
     */
    private String keyword = "";
    private final MyAdapter adapter = new MyAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used);
        ButterKnife.bind(This);
        recyclerView.setLayoutManager(new LinearLayoutManager(This));
        recyclerView.setAdapter(adapter);
        getPayee();
    }

    private void getPayee() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(This));
        // The user id saved by MySave ties the list to the signed-in user.
        map.put("user_id", MySave.getID(This));
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.get_common_payee, map);
            if (Api.check(This, jObject)) {
                // Built off the UI thread and handed over whole, so payeeS itself changes only on
                // the UI thread while the adapter reads it.
                ArrayList<JSONObject> list = new ArrayList<>();
                JSONArray data = jObject.optJSONArray("data");
                // A missing data array leaves the list empty, which clears the shown payees.
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject j = data.optJSONObject(i);
                        if (j != null) list.add(j);
                    }
                }
                runOnUiThread(() -> {
                    payeeS.clear();
                    payeeS.addAll(list);
                    // Reapplies the current keyword, so a fetch after adding or deleting keeps the
                    // search in force.
                    filter();
                });
            }
        }).start();
    }

    private void filter() {
        // Both the keyword and each name are lowercased with Locale.ROOT, so "abc" matches "ABC".
        String key = keyword.toLowerCase(Locale.ROOT);
        showS.clear();
        for (JSONObject j : payeeS) {
            if (j.optString("name").toLowerCase(Locale.ROOT).contains(key)) showS.add(j);
        }
        adapter.notifyDataSetChanged();
    }

    private String ok() {
        String ok = MyString.get(This, "ok");
        // When the language pack has no "ok" text, MyString gives "" and the app's built-in string
        // is used.
        return ok.isEmpty() ? getString(R.string.ok) : ok;
    }

    private String cancel() {
        String cancel = MyString.get(This, "cancel");
        // Same fallback for "cancel".
        return cancel.isEmpty() ? getString(R.string.cancel) : cancel;
    }

    @OnClick(R.id.search)
    void search() {
        // An empty name shows every payee again.
        AppCompatEditText editText = new AppCompatEditText(This);
        editText.setHint(MyString.get(This, "search"));
        editText.setText(keyword);
        new AlertDialog.Builder(This)
                .setView(editText)
                .setPositiveButton(ok(), (dialog, which) -> {
                    // Only an ok press changes keyword; cancel leaves both keyword and list as
                    // they were.
                    keyword = MyTool.getText(editText);
                    filter();
                })
                .setNegativeButton(cancel(), null)
                .show();
    }

    @OnClick(R.id.add)
    void add() {
        // getPayee is passed as the dialog's callback.
        AddDialogFragment fragment = new AddDialogFragment(This, this::getPayee);
        // The class's simple name is the fragment tag.
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    private void delete(JSONObject payee) {
        new AlertDialog.Builder(This)
                .setMessage(MyString.get(This, "delete_confirm"))
                .setPositiveButton(ok(), (dialog, which) -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("lang", MyTool.getCountry(This));
                    map.put("user_id", MySave.getID(This));
                    // The payee's own id selects which entry the server deletes.
                    map.put("id", payee.optString("id"));
                    new Thread(() -> {
                        JSONObject jObject = Api.post(Api.delete, map);
                        if (Api.check(This, jObject)) {
                            // Called from the worker thread; getPayee starts its own thread and
                            // touches the list only inside runOnUiThread.
                            getPayee();
                        }
                    }).start();
                })
                .setNegativeButton(cancel(), null)
                .show();
    }

    private void pick(JSONObject payee) {
        Intent intent = new Intent();
        intent.putExtra("name", payee.optString("name"));
        intent.putExtra("bank_name", payee.optString("bank_name"));
        intent.putExtra("branch", payee.optString("branch"));
        intent.putExtra("account", payee.optString("account"));
        // The payee's account length limits are saved before the pay form opens.
        MySave.setMin(This, payee.optString("bank_length_min"));
        MySave.setMax(This, payee.optString("bank_length_max"));
        // The result is set before finish so the calling screen receives RESULT_OK with these
        // extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.telephone)
    void telephone() {
        MyTool.phoneCall(This);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView bank_name;
            TextView account;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                bank_name = itemView.findViewById(R.id.bank_name);
                account = itemView.findViewById(R.id.account);
                // getAdapterPosition is the row's current index in showS, so a tap after a filter
                // picks the payee that row shows.
                itemView.setOnClickListener(v -> pick(showS.get(getAdapterPosition())));
                itemView.findViewById(R.id.delete).setOnClickListener(v -> delete(showS.get(getAdapterPosition())));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(This).inflate(R.layout.item_used, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject payee = showS.get(position);
            holder.name.setText(payee.optString("name"));
            // Each line is the colon string followed by the value.
            holder.bank_name.setText(colon + payee.optString("bank_name"));
            holder.account.setText(colon + payee.optString("account"));
        }

        @Override
        public int getItemCount() {
            return showS.size();
        }
    }
}
