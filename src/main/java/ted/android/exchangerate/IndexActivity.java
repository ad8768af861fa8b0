/*
 * Hosts the main screens as fragments in one container, starting with today's rates and switching
 * screens from the top icons and the bottom bar. On creation it starts two background requests:
 * one caches the bank's city list and each of its items by ID, and the other refreshes the stored
 * language pack. Every screen switch goes through replaceFragment, which pushes onto the back
 * stack, and removeFragment and removeAll pop that stack. The Back key closes the whole task
 * instead of popping fragments, and on restart the history screen opens when QRCodeActivity.isQR
 * is set.
 */
package ted.android.exchangerate;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyTool;

public class IndexActivity extends AppCompatActivity {

    private final AppCompatActivity This = this;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.history)
    AppCompatImageView history;
    @BindView(R.id.rate)
    AppCompatImageView rate;
    @BindView(R.id.whats)
    AppCompatImageView whats;
    @BindView(R.id.pay)
    AppCompatImageView pay;
    @BindView(R.id.people)
    AppCompatImageView people;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ButterKnife.bind(This);
        // Country 2 is the second image on ChooseActivity's country list; only for it is the whats
        // icon shown.
        whats.setVisibility(MySave.getCountry(This)==2?View.VISIBLE:View.GONE);
        // Both requests run in the background and only write to MySave, so the screen does not
        // wait for them.
        thb_city();
        setLanguage();
        // Today's rate is the home screen, under every fragment on the back stack.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new TodayFragment()).commit();
    }

    private void thb_city(){
        HashMap<String,String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(This));
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.bank,map);
            // The array is stored whole, then each object again under its id field; entries that
            // are not objects are skipped.
            JSONArray thb_city = jObject.optJSONArray("thb_city");
            if(thb_city!=null){
                MySave.setThb(This,thb_city.toString());
                for(int i = 0; i < thb_city.length(); i++) {
                    JSONObject jItem = thb_city.optJSONObject(i);
                    if (jItem != null) {
                        MySave.setThbItem(This, jItem.optString("id"), jItem.toString());
                    }
                }
            }
        }).start();
    }

    private void setLanguage(){
        HashMap<String,String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(This));
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.langpack, map);
            if (Api.check(This, jObject)) {
                JSONObject data = jObject.optJSONObject("data");
                if(MySave.getLanguage(This).equals(data)){
                    return;
                }
                // Without data the stored language pack is left as it was.
                if(data==null){
                    return;
                }
                MySave.setLanguage(This,data.toString());//語系打包
            }
        }).start();
    }

    /**
     * Each call adds a new instance to the back stack, tagged with its class's simple name.
     * commitAllowingStateLoss lets it run even after the activity's state is saved, as in
     * onRestart, but such a transaction can be lost if the activity is later recreated.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void removeFragment() {
        //退回上一個Fragment
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The TodayFragment from onCreate was never added to the back stack, so popping everything
     * returns to it.
     */
    public void removeAll() {
        //清空所有返回堆疊
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is static and is cleared before use, so the history screen opens once each time
        // the flag is set.
        if(QRCodeActivity.isQR){
            QRCodeActivity.isQR = false;
            replaceFragment(new HistoryFragment());
        }
    }

    @OnClick(R.id.fb)
    void fb(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getFbUrl(This)));
        startActivity(intent);
    }

    @OnClick(R.id.line)
    void line(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getLineUrl(This)));
        startActivity(intent);
    }

    @OnClick(R.id.whats)
    void whats(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.whats_url_idr));
        startActivity(intent);
    }

    /**
     * Each top icon and its bottom-bar twin open the same fragment, and repeated taps push
     * repeated back-stack entries.
     */
    @OnClick({R.id.history, R.id.rate, R.id.pay, R.id.people, R.id.bottom_history, R.id.bottom_rate, R.id.bottom_pay, R.id.bottom_my, R.id.info, R.id.bottom_info})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.history:
            case R.id.bottom_history:
                replaceFragment(new HistoryFragment());
                break;
            case R.id.rate:
            case R.id.bottom_rate:
                replaceFragment(new TodayFragment());
                break;
            case R.id.pay:
            case R.id.bottom_pay:
                replaceFragment(new PayFragment());
                break;
            case R.id.people:
            case R.id.bottom_my:
                replaceFragment(new MyFragment());
                break;
            case R.id.info:
            case R.id.bottom_info:
                replaceFragment(new InfoFragment());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this activity and every activity below it in the task, instead of popping
        // fragments.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishAffinity();//全部關閉
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
