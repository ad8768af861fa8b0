/*
 * Screen for changing the account's phone number with a verification code. As the user types, each
 * input that passes MyTool.isPhone starts a background check_phone request, and the result is
 * stored in isPhone. Both send() and next() refuse to proceed while that flag is false. send()
 * requests a code, at most once per five seconds. next() submits the phone and code and, after a
 * confirmation dialog, returns the phone to the caller as a RESULT_OK extra. The remaining click
 * handlers open a phone call or external links.
 */
package ted.android.exchangerate;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class VerifyActivity extends AppCompatActivity {
    /**
     * Held as a field so lambdas and the anonymous watcher can pass the activity as a context
     * without qualifying this.
     */
    private final AppCompatActivity activity = this;
    /**
     * Elapsed-realtime millis of the last accepted send tap. It starts at 0, so the first tap
     * passes once the device has been up more than five seconds.
     */
    private long lastClickTime;
    @BindView(R.id.register_phone) AppCompatEditText register_phone;
    @BindView(R.id.verify_code) AppCompatEditText verify_code;
    @BindView(R.id.whats) AppCompatImageView whats;

    /**
     * Set only by the background check in the text watcher. Edits that fail MyTool.isPhone send no
     * request and leave the previous result in place.
     */
    private boolean isPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(activity);
        // The whats button is visible only when MySave.getCountry returns 2, and is removed from
        // the layout (GONE) otherwise.
        whats.setVisibility(MySave.getCountry(activity) == 2 ? View.VISIBLE : View.GONE);
        setPhone();
    }

    private void setPhone(){
        register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke that yields a valid-looking number starts its own request
                // thread. Whichever response finishes last decides isPhone.
                if(MyTool.isPhone(MyTool.getText(register_phone))){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("lang", MyTool.getCountry(activity));
                    params.put("phone", MyTool.getText(register_phone));
                    // The network call runs off the main thread; only the boolean from Api.check
                    // is kept.
                    new Thread(() -> {
                        JSONObject object = Api.post(Api.check_phone, params);
                        isPhone = Api.check(activity, object);
                    }).start();
                }
            }
        });
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @OnClick(R.id.phone)
    void phone(){
        MyTool.phoneCall(activity);
    }

    @OnClick(R.id.fb)
    void fb(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getFbUrl(activity)));
        startActivity(intent);
    }

    @OnClick(R.id.line)
    void line(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getLineUrl(activity)));
        startActivity(intent);
    }

    @OnClick(R.id.whats)
    void whats(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.whats_url_idr));
        startActivity(intent);
    }

    @OnClick(R.id.send_verify)
    void send(){
        // Ignore repeated taps within five seconds
        if(SystemClock.elapsedRealtime() - lastClickTime < 5000){
            return;
        }else{
            // The timestamp is updated before validation, so a rejected tap also starts the wait.
            // A tap at 10,000 ms is accepted, one at 13,000 is ignored (3,000 < 5,000), and one at
            // 15,000 is accepted.
            lastClickTime = SystemClock.elapsedRealtime();
        }

        // The checks run in order, so only the first failing one marks the field and shows its
        // message. An empty field never reaches the format or server checks.
        if(TextUtils.isEmpty(MyTool.getText(register_phone))){
            MyTool.show(activity, MyString.get(activity, "empty"));
            register_phone.setBackgroundResource(R.drawable.register_error_background);
        }else if(!MyTool.isPhone(MyTool.getText(register_phone))) {
            register_phone.setBackgroundResource(R.drawable.register_error_background);
            MyTool.show(activity, MyString.get(activity, "error_phone"));
        }else if(!isPhone) {
            register_phone.setBackgroundResource(R.drawable.register_error_background);
            MyTool.show(activity, MyString.get(activity, "phone_exists"));
        }else {
            register_phone.setBackgroundResource(R.drawable.white_background);
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", MySave.getID(activity));
            params.put("lang", MyTool.getCountry(activity));
            params.put("phone", MyTool.getText(register_phone));
            // The success toast is shown only when Api.check accepts the response. Otherwise this
            // method gives no further feedback.
            new Thread(() -> {
                JSONObject object = Api.post(Api.send_verify_code_by_change_phone, params);
                if(Api.check(activity, object)){
                    MyTool.show(activity, MyString.get(activity, "verify_code_send"));
                }
            }).start();
        }
    }

    @OnClick(R.id.next)
    void next(){
        // Unlike send(), next() checks both fields before returning, so both can show error
        // backgrounds at once. isEmpty gathers the empty cases into one shared "empty" message.
        boolean isError = false;
        boolean isEmpty = false;
        if(TextUtils.isEmpty(MyTool.getText(register_phone))){
            register_phone.setBackgroundResource(R.drawable.register_error_background);
            isError = true;
            isEmpty = true;
        }else if(!MyTool.isPhone(MyTool.getText(register_phone))){
            register_phone.setBackgroundResource(R.drawable.register_error_background);
            isError = true;
            MyTool.show(activity, MyString.get(activity, "error_phone"));
        }else if(!isPhone) {
            register_phone.setBackgroundResource(R.drawable.register_error_background);
            isError = true;
            MyTool.show(activity, MyString.get(activity, "phone_exists"));
        }else{
            register_phone.setBackgroundResource(R.drawable.white_background);
        }

        // The code field is checked whatever the phone result, so its background is reset or
        // marked on every tap.
        if(TextUtils.isEmpty(MyTool.getText(verify_code))){
            verify_code.setBackgroundResource(R.drawable.register_error_background);
            isError = true;
            isEmpty = true;
        }else{
            verify_code.setBackgroundResource(R.drawable.white_background);
        }

        if(isEmpty){
            MyTool.show(activity, MyString.get(activity, "empty"));
        }

        // The request is sent only when every check above passed, so an unverified or badly formed
        // number never reaches the server.
        if(!isError){
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", MySave.getID(activity));
            params.put("lang", MyTool.getCountry(activity));
            params.put("phone", MyTool.getText(register_phone));
            params.put("verify_code", MyTool.getText(verify_code));
            new Thread(() -> {
                JSONObject object = Api.post(Api.change_phone_with_verify_code, params);
                if(Api.check(activity, object)){
                    // The response arrives on the worker thread, so the dialog is built and shown
                    // on the UI thread. Being non-cancelable, it can only be closed with the OK
                    // button.
                    runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessage(MyString.get(activity, "data_update_success"))
                            .setPositiveButton(MyString.get(activity, "ok"), (dialog, which) -> {
                                Intent intent = new Intent();
                                // The phone is read from the field when OK is pressed, not
                                // captured when the request was sent.
                                intent.putExtra("phone", MyTool.getText(register_phone));
                                setResult(RESULT_OK, intent);
                                finish();
                            }).show());
                }
            }).start();
        }
    }
}
