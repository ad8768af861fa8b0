/*
 * When its activity is created it marks the rate tab in IndexActivity's bottom bar and fetches
 * today's rate on a new thread. On success the answer's values go to MySave and the text view is
 * set back on the UI thread.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyTool;

/**
 * Today's rate. It also stores the rate and the fee values that PayFragment computes with.
 */
public class TodayFragment extends Fragment {

    /**
     * Set in onAttach and later cast to IndexActivity and AppCompatActivity, so the fragment must
     * be attached to an IndexActivity.
     */
    private Context context;
    private TextView today;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        today = view.findViewById(R.id.today);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab icons are set before the fetch starts, so the bar updates even if the request
        // fails.
        setBottom();
        getRate();
    }

    /**
     * Only the rate tab gets its chosen icon; the other three get their plain icons.
     */
    private void setBottom() {
        ((IndexActivity) context).rate.setImageResource(R.mipmap.rate_choose);
        ((IndexActivity) context).pay.setImageResource(R.mipmap.pay);
        ((IndexActivity) context).history.setImageResource(R.mipmap.history);
        ((IndexActivity) context).people.setImageResource(R.mipmap.people);
    }

    private void getRate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        // Api.post runs on this new thread, so the UI thread is not held while the answer is
        // awaited.
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.today_rate, map);
            // When Api.check fails, nothing is saved and the rate text keeps its old value.
            if (Api.check(context, jObject)) {
                String rate = jObject.optString("rate");
                String nt = jObject.optString("nt");
                String currency = jObject.optString("currency");
                // Each value is stored as the text the server sent; optString gives "" for any
                // field the answer lacks.
                MySave.setRate(context, rate);
                MySave.setNT(context, nt);
                MySave.setCurrency(context, currency);
                MySave.setFee(context, jObject.optString("fee"));
                MySave.setSpecial(context, jObject.optString("special"));
                MySave.setGreater(context, jObject.optString("greater"));
                MySave.setLess(context, jObject.optString("less"));
                // For example "NT$1 = ₱1.8": nt Taiwan dollars buy rate units of the currency.
                String main = context.getString(R.string.nt) + context.getString(R.string.money_mark);
                ((AppCompatActivity) context).runOnUiThread(() -> today.setText(main + nt + " = " + currency + rate));
            }
        }).start();
    }
}
