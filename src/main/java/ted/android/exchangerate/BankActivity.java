package ted.android.exchangerate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MyTool;

/**
 * The bank list of the country as a screen. A pick returns RESULT_OK with the extras icon, id,
 * min, max, name and branch (the bank's remark object as a JSON string).
 */
public class BankActivity extends AppCompatActivity {

    private final AppCompatActivity This = this;
    private RecyclerView recyclerView;
    private final ArrayList<JSONObject> bankS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(This));
        getBank();
    }

    private void getBank() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(This));
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.bank, map);
            if (Api.check(This, jObject)) {
                JSONArray data = jObject.optJSONArray("data");
                if (data == null) return;
                ArrayList<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject j = data.optJSONObject(i);
                    if (j != null) list.add(j);
                }
                runOnUiThread(() -> {
                    bankS.clear();
                    bankS.addAll(list);
                    recyclerView.setAdapter(new MyAdapter());
                });
            }
        }).start();
    }

    private void pick(JSONObject bank) {
        Intent intent = new Intent();
        intent.putExtra("icon", bank.optString("icon"));
        intent.putExtra("id", bank.optString("id"));
        intent.putExtra("min", bank.optString("bank_length_min"));
        intent.putExtra("max", bank.optString("bank_length_max"));
        intent.putExtra("name", bank.optString("name"));
        // optString gives the remark object as its JSON text: {"branch":[{"name":…,"BIC":…}]}
        intent.putExtra("branch", bank.optString("remark"));
        setResult(RESULT_OK, intent);
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                itemView.setOnClickListener(v -> pick(bankS.get(getAdapterPosition())));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(This).inflate(R.layout.item_bank, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject bank = bankS.get(position);
            holder.name.setText(bank.optString("name"));
            Glide.with(This).load(bank.optString("icon")).into(holder.icon);
        }

        @Override
        public int getItemCount() {
            return bankS.size();
        }
    }
}
