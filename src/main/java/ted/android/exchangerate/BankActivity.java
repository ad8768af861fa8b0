package ted.android.exchangerate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * The bank list of the country as a screen. A pick returns RESULT_OK with the extras icon, id,
 * min, max, name and branch (the bank's remark object as a JSON string).
 */
public class BankActivity extends AppCompatActivity {

    private final AppCompatActivity This = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank);
        BankFragment.getBank(This, findViewById(R.id.recyclerView), this::pick);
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
}
