/*
 * Login screen. On start it restores the saved account, password and remember flag, and shows an
 * optional message passed in the intent extras. The login, register and forgot-password actions
 * each build a request map that includes the language code, then post it on a new thread.
 * Successful replies start the next activity from that thread. A successful login also stores the
 * returned id and closes this screen. Both back navigation paths, the left button and the hardware
 * back key, go to ChooseActivity and finish this activity.
 */
package ted.android.exchangerate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class MainActivity extends AppCompatActivity {
    private final AppCompatActivity This=this;

    @BindView(R.id.arc)
    AppCompatEditText arc;
    @BindView(R.id.password)
    AppCompatEditText password;
    @BindView(R.id.remember)
    AppCompatCheckBox remember;
    @BindView(R.id.whats)
    AppCompatImageView whats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(This);
        // The WhatsApp icon shows only when the saved country value is 2. The forgot-password
        // dialog makes the same check.
        whats.setVisibility(MySave.getCountry(This)==2?View.VISIBLE:View.GONE);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            String message=bundle.getString("message");
            // The message is shown only when the sender also set isEdit to true; either condition
            // alone shows nothing.
            if(bundle.getBoolean("isEdit")&&message!=null){
                new AlertDialog.Builder(This).setMessage(message).setPositiveButton(MyString.get(This,"ok"),null).show();
            }
        }
        arc.setText(MySave.getArc(This));
        password.setText(MySave.getPassword(This));
        remember.setChecked(MySave.getCheck(This));
        // The checkbox state is saved on every change, not only when the user logs in.
        remember.setOnCheckedChangeListener((buttonView,isChecked)-> MySave.setCheck(This,isChecked));
    }

    @OnClick(R.id.forget)
    void forget(){
        Editable editable=arc.getText();
        Objects.requireNonNull(editable);
        // A trimmed account is required, so input made only of spaces gets the "empty" toast
        // instead of the dialog.
        if(!editable.toString().trim().isEmpty()){
            String[] item=new String[]{MyString.get(This,"call"),MyString.get(This,"send")};
            // Skips the dialog if the activity is already finishing, because showing a dialog on a
            // closing window fails.
            if(This.isFinishing())
                return;
            new AlertDialog.Builder(This).setItems(item,(dialogInterface, i)->{
                // The index matches the items array: 0 is the "call" entry, which opens a chat
                // link, and 1 is the "send" entry, which requests a password reset.
                if(i==0){
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    if(MySave.getCountry(This)==2)
                        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000"));
                    else
                        intent.setData(Uri.parse(MyTool.getLineUrl(This)));
                    startActivity(intent);
                }
                else if(i==1){
                    forgot_pwd();
                }
            }).show();
        }
        else{
            MyTool.show(This,MyString.get(This,"empty"));
        }
    }

    /**
     * Sends the untrimmed account and the language code to the forgot_pwd endpoint. The call runs
     * on a new thread because Android forbids network access on the main thread. Api.show receives
     * the reply.
     */
    private void forgot_pwd(){
        HashMap<String,String> map=new HashMap<>();
        map.put("lang",MyTool.getCountry(This));
        Objects.requireNonNull(arc.getText());
        map.put("account",arc.getText().toString());
        new Thread(()->{
            JSONObject jsonObject=Api.post(Api.forgot_pwd,map);
            Api.show(This,jsonObject);
        }).start();
    }

    @OnClick(R.id.register)
    void register(){
        // The branches are checked in order. A text that MyTool.isArc accepts is first checked by
        // the server, then passed on to TermActivity together with the password. An empty text
        // opens TermActivity with no extras. Any other text shows arc_error.
        if(MyTool.isArc(MyTool.getText(arc))){
            HashMap<String,String> map=new HashMap<>();
            map.put("lang",MyTool.getCountry(This));
            map.put("idnumber",MyTool.getText(arc));
            new Thread(()->{
                JSONObject jsonObject=Api.post(Api.check_id_number,map);
                if(Api.check(This,jsonObject)){
                    Intent intent=new Intent(This,TermActivity.class);
                    intent.putExtra("account",MyTool.getText(arc));
                    intent.putExtra("password",MyTool.getText(password));
                    startActivity(intent);
                }
            }).start();
        }
        else if(TextUtils.isEmpty(MyTool.getText(arc))){
            startActivity(new Intent(This,TermActivity.class));
        }
        else if(!MyTool.isArc(MyTool.getText(arc))){
            MyTool.show(This,MyString.get(This,"arc_error"));
        }
    }

    @OnClick(R.id.login)
    void login(){
        // The account is saved before the empty check, so even a blank entry overwrites the stored
        // one.
        MySave.setArc(This,Objects.requireNonNull(arc.getText()).toString());
        // When remember is checked the password is saved; otherwise MySave.clearAccount runs.
        if(remember.isChecked())
            MySave.setPassword(This,Objects.requireNonNull(password.getText()).toString());
        else
            MySave.clearAccount(This);
        if(arc.getText().toString().trim().isEmpty()||password.getText().toString().trim().isEmpty()){
            MyTool.show(This,MyString.get(This,"empty"));
            return;
        }

        // The dialog cannot be cancelled and is dismissed only when the worker thread finishes.
        // This happens whether the login succeeded or not.
        ProgressDialog progressDialog=new ProgressDialog(This);
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        progressDialog.show();
        HashMap<String,String> map=new HashMap<>();
        map.put("lang",MyTool.getCountry(This));
        map.put("account",arc.getText().toString());
        map.put("password",password.getText().toString());
        // Sends the stored push token so the server can link the device to the account.
        map.put("pushtoken",MySave.getNotification(This));
        map.put("os","android");
        new Thread(()->{
            JSONObject jsonObject=Api.post(Api.login,map);
            if(Api.check(This,jsonObject)){
                // optString returns an empty string when the reply has no id field.
                MySave.setID(This,jsonObject.optString("id"));
                startActivity(new Intent(This,IndexActivity.class));
                // Finishing the activity takes the login screen off the back stack, so back from
                // IndexActivity does not return here.
                finish();
            }
            progressDialog.dismiss();
        }).start();
    }

    @OnClick(R.id.telephone)
    void telephone(){
        MyTool.phoneCall(This);
    }

    @OnClick(R.id.left)
    void left(){
        startActivity(new Intent(This,ChooseActivity.class));
        finish();
    }

    @OnClick(R.id.fb)
    void fb(){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getFbUrl(This)));
        startActivity(intent);
    }

    @OnClick(R.id.line)
    void line(){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getLineUrl(This)));
        startActivity(intent);
    }

    @OnClick(R.id.whats)
    void whats(){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000"));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to ChooseActivity. Returning true consumes the key, so the default
        // back handling does not also run.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(This,ChooseActivity.class));
            finish();
            return true;
        }
        else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
