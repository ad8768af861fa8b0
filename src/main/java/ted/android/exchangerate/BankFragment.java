/*
 * Loads the country's bank list on a background thread and shows it in a RecyclerView, one row per
 * bank with its icon and name. onAttach and onCreateView store the context and the list view, and
 * onActivityCreated hands both to getBank. getBank fetches the banks, filters them and sets the
 * adapter on the main thread. A tapped row goes through the callback to pick, which writes the
 * bank into PayFragment's static fields and the account length bounds into MySave before the host
 * removes this fragment.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyTool;

/**
 * The bank list of the country. A pick is handed to PayFragment through its static bank fields and
 * the account length bounds, then this fragment closes.
 */
public class BankFragment extends Fragment {

    /**
     * Set in onAttach, before onCreateView and onActivityCreated run; pick casts it to
     * IndexActivity, so the host must be that activity.
     */
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Hands on the bank that was tapped.
     */
    interface callback {
        void success(JSONObject bank);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank, container, false);
        // Kept so that onActivityCreated, which runs after onCreateView, can pass the list view to
        // getBank.
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // pick is passed as the callback, so a tap here saves the bank to PayFragment;
        // BankActivity passes its own handler to the same method instead.
        getBank(context, recyclerView, this::pick);
    }

    /**
     * Lists the banks of the country in the RecyclerView; BankActivity shows the same list.
     */
    static void getBank(Context context, RecyclerView recyclerView, callback callback) {
        // The request carries only the country from MyTool.getCountry, under the key lang.
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        // The network call runs off the main thread; the views are touched only later, inside
        // runOnUiThread.
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.bank, map);
            // If the check fails or data is absent, no adapter is ever set and the list stays
            // empty.
            if (Api.check(context, jObject)) {
                JSONArray data = jObject.optJSONArray("data");
                if (data == null) return;
                ArrayList<JSONObject> list = new ArrayList<>();
                // Entries that are not JSON objects are skipped, so for data [{…}, "x", {…}] the
                // list gets 2 banks, and row positions follow this filtered list.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject j = data.optJSONObject(i);
                    if (j != null) list.add(j);
                }
                ((AppCompatActivity) context).runOnUiThread(() -> {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(new MyAdapter(context, list, callback));
                });
            }
        }).start();
    }

    private void pick(JSONObject bank) {
        // Static fields keep the pick after this fragment is gone; optString gives an empty string
        // for any missing key.
        PayFragment.bank_id = bank.optString("id");
        PayFragment.bank_icon = bank.optString("icon");
        PayFragment.bank_name = bank.optString("name");
        MySave.setMin(context, bank.optString("bank_length_min"));
        MySave.setMax(context, bank.optString("bank_length_max"));
        ((IndexActivity) context).removeFragment();
    }

    static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private final Context context;
        /**
         * The list passed in is stored as the same reference and serves both binding and the tap
         * lookup.
         */
        private final ArrayList<JSONObject> bankS;
        private final callback callback;

        MyAdapter(Context context, ArrayList<JSONObject> bankS, callback callback) {
            this.context = context;
            this.bankS = bankS;
            this.callback = callback;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                // Each holder gets one listener, set once; it reads the holder's current adapter
                // position at tap time, so a recycled row hands on the bank it shows now.
                itemView.setOnClickListener(v -> callback.success(bankS.get(getAdapterPosition())));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject bank = bankS.get(position);
            holder.name.setText(bank.optString("name"));
            // Glide loads the icon URL into the row's image; optString gives an empty string when
            // icon is absent.
            Glide.with(context).load(bank.optString("icon")).into(holder.icon);
        }

        @Override
        public int getItemCount() {
            // Row count equals the filtered list size, which is zero when the server sent no
            // objects.
            return bankS.size();
        }
    }
}
