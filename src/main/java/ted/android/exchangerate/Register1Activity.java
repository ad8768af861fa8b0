/*
 * First registration step: it collects the phone number, ID number (arc), gender and birth date,
 * checks the phone and ID with the server, sends an SMS code and, once the server verifies that
 * code, opens Register2Activity with the collected values. The phone and ID are each checked on
 * background threads from three triggers: text change, focus loss and keyboard closing. The
 * results go into isPhone and isCheck, which the UI thread reads later in send_verify() and
 * next(). Both buttons repeat the same local validation, giving bad fields the error background
 * and good ones the normal background, and a network request goes out only when nothing fails.
 */
package ted.android.exchangerate;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class Register1Activity extends AppCompatActivity
{
    /**
     * Lambdas and anonymous listeners use this field where they need the activity.
     */
    private final AppCompatActivity activity = this;
    @BindView(R.id.register_phone) AppCompatEditText register_phone;
    @BindView(R.id.arc) AppCompatEditText arc;
    @BindView(R.id.gender) AppCompatEditText gender;
    @BindView(R.id.birth) AppCompatEditText birth;
    @BindView(R.id.verify_code) AppCompatEditText verify_code;
    @BindView(R.id.whats) AppCompatImageView whats;


    private DatePickerDialog dialog;
    /**
     * Result of the last server check on the ID number. It is false until a check passes, so
     * send_verify() and next() treat a well-formed but unchecked ID as rejected.
     */
    private boolean isCheck = false;
    /**
     * Same as isCheck, but for the phone number.
     */
    private boolean isPhone = false;
    /**
     * Index of the chosen gender: -1 means none has been picked. 0 and 1 follow the order of the
     * items array in gender(), which verify_code() maps to "male" and "female".
     */
    private int position = -1;
    /**
     * Read from the launching intent's extras and only passed on to Register2Activity; it stays
     * null when the intent has no extras.
     */
    private String password;
    /**
     * elapsedRealtime() of the last click that send_verify() accepted, used for its five-second
     * throttle.
     */
    private long lastClickTime;
    /**
     * Handle for the keyboard listener registered in onCreate(); onDestroy() unregisters it.
     */
    private Unregistrar unregistrar;
    /**
     * Background resources swapped onto each field to show whether it passed validation.
     */
    private final int error = R.drawable.register_error_background;
    private final int normal = R.drawable.white_background;


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Removes the keyboard visibility listener so it no longer calls back into this activity
        // after it is destroyed.
        unregistrar.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        ButterKnife.bind(activity);

        // The whats icon is shown only when MySave.getCountry returns 2; otherwise it is GONE and
        // takes no space.
        whats.setVisibility(MySave.getCountry(activity) == 2 ? View.VISIBLE : View.GONE);
        // When the soft keyboard closes, the field that still has focus is validated, because
        // closing the keyboard alone fires no focus change for the listeners set in setArc() and
        // setPhone(). The ID field is tested first, so the phone field is only checked when arc is
        // not focused.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(activity, isOpen -> {
            if (!isOpen)
            {
                if (arc.isFocused())
                {
                    if (MyTool.isArc(MyTool.getText(arc)))
                    {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("lang", MyTool.getCountry(activity));
                        map.put("idnumber", MyTool.getText(arc));
                        // The server call runs off the UI thread. The flag is written on that
                        // thread, and the background is then applied through runOnUiThread,
                        // because views may only be changed from the UI thread.
                        new Thread(() ->
                        {
                            JSONObject json = Api.post(Api.check_id_number, map);
                            isCheck = Api.check(activity, json);

                            runOnUiThread(() -> arc.setBackgroundResource(isCheck ? normal : error));
                        }).start();
                    }
                    else
                    {
                        // A badly formatted ID gets a message and the error background at once,
                        // without a server call; isCheck keeps its previous value.
                        MyTool.show(activity, MyString.get(activity, "arc_error"));
                        arc.setBackgroundResource(error);
                    }
                }
                else
                {
                    if (register_phone.isFocused())
                    {
                        if (MyTool.isPhone(MyTool.getText(register_phone)))
                        {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("lang", MyTool.getCountry(activity));
                            map.put("phone", MyTool.getText(register_phone));
                            new Thread(() ->
                            {
                                JSONObject json = Api.post(Api.check_phone, map);
                                isPhone = Api.check(activity, json);

                                runOnUiThread(() -> register_phone.setBackgroundResource(isPhone ? normal : error));
                            }).start();
                        }
                        else
                        {
                            MyTool.show(activity, MyString.get(activity, "error_phone"));
                            register_phone.setBackgroundResource(error);
                        }
                    }
                }
            }
        });

        // The listeners are attached before the extras are read, so putting "account" into the ID
        // field below fires the TextWatcher and starts a server check of that prefilled value.
        setArc();
        setPhone();
        setDialog();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            String account = bundle.getString("account");
            password = bundle.getString("password");

            arc.setText(account);
        }
    }

    /* 設定ARC */
    private void setArc()
    {
        arc.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit that leaves a well-formed ID starts a new check thread. A partial or
                // malformed value is skipped here without any message; the message comes from
                // focus loss or keyboard closing.
                if (MyTool.isArc(MyTool.getText(arc)))
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("lang", MyTool.getCountry(activity));
                    map.put("idnumber", MyTool.getText(arc));
                    new Thread(() ->
                    {
                        JSONObject json = Api.post(Api.check_id_number, map);
                        isCheck = Api.check(activity, json);

                        runOnUiThread(() -> arc.setBackgroundResource(isCheck ? normal : error));
                    }).start();
                }
            }
        });
        arc.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (!hasFocus)
            {
                // On focus loss, a well-formed ID is checked again and a malformed one is flagged
                // immediately.
                if (MyTool.isArc(MyTool.getText(arc)))
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("lang", MyTool.getCountry(activity));
                    map.put("idnumber", MyTool.getText(arc));
                    new Thread(() ->
                    {
                        JSONObject json = Api.post(Api.check_id_number, map);
                        isCheck = Api.check(activity, json);

                        runOnUiThread(() -> arc.setBackgroundResource(isCheck ? normal : error));
                    }).start();
                }
                else
                {
                    MyTool.show(activity, MyString.get(activity, "arc_error"));
                    arc.setBackgroundResource(error);
                }
            }
        });
    }

    /* 設定手機 */
    private void setPhone()
    {
        register_phone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // Same pattern as setArc(): each edit that leaves a well-formed number starts a
                // check, and format errors are only reported on focus loss or keyboard closing.
                if (MyTool.isPhone(MyTool.getText(register_phone)))
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("lang", MyTool.getCountry(activity));
                    map.put("phone", MyTool.getText(register_phone));
                    new Thread(() ->
                    {
                        JSONObject json = Api.post(Api.check_phone, map);
                        isPhone = Api.check(activity, json);

                        runOnUiThread(() -> register_phone.setBackgroundResource(isPhone ? normal : error));
                    }).start();
                }
            }
        });
        register_phone.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (!hasFocus)
            {
                if (MyTool.isPhone(MyTool.getText(register_phone)))
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("lang", MyTool.getCountry(activity));
                    map.put("phone", MyTool.getText(register_phone));
                    new Thread(() ->
                    {
                        JSONObject json = Api.post(Api.check_phone, map);
                        isPhone = Api.check(activity, json);

                        runOnUiThread(() -> register_phone.setBackgroundResource(isPhone ? normal : error));
                    }).start();
                }
                else
                {
                    MyTool.show(activity, MyString.get(activity, "error_phone"));
                    register_phone.setBackgroundResource(error);
                }
            }
        });
    }

    /* 設定Dialog */
    private void setDialog()
    {
        final Calendar c = Calendar.getInstance();
        // The dialog is built once here, so it opens on the date that was current when the
        // activity was created.
        dialog = new DatePickerDialog(activity, (view, year, month, day) ->
        {
            // DatePicker months count from 0, hence month + 1: picking the first month puts 1 into
            // the formatted text.
            String date = getString(R.string.date_format, year, month + 1, day);
            birth.setText(date);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // The picker's maximum is the creation moment, so no future birth date can be chosen.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    /* 性別 */
    @OnClick(R.id.gender)
    void gender()
    {
        String[] items = { MyString.get(activity, "male"), MyString.get(activity, "female")};
        // Choosing an item stores its index in position and shows its label; dismissing the dialog
        // leaves position unchanged.
        new AlertDialog.Builder(activity).setItems(items, (dialog, i) ->
        {
            position = i;
            gender.setText(items[position]);
        }).show();
    }

    @OnClick(R.id.birth)
    void birth()
    {
        dialog.show();
    }

    /* 發送簡訊 */
    @OnClick(R.id.send_verify)
    void send_verify()
    {
        // A click within 5000 ms of the last accepted one is ignored. If a click is accepted at
        // 10,000 ms elapsed, one at 13,000 (3,000 later) is dropped and one at 15,500 goes
        // through. The time is stored before validation, so a click that fails validation also
        // starts a new five-second wait.
        if (SystemClock.elapsedRealtime() - lastClickTime < 5000) return;

        lastClickTime = SystemClock.elapsedRealtime();
        // isError collects an error from any field. isEmpty is set only for blank fields, so
        // one shared "empty" message can be shown.
        boolean isEmpty = false, isError = false;

        /* 手機 */
        if (TextUtils.isEmpty(MyTool.getText(register_phone)))
        {
            isEmpty = true;
            isError = true;
            register_phone.setBackgroundResource(error);
        }
        else if (!MyTool.isPhone(MyTool.getText(register_phone)))
        {
            isError = true;
            register_phone.setBackgroundResource(error);
            MyTool.show(activity, MyString.get(activity, "error_phone"));
        }
        else
        {
            // isPhone holds the last server result, not something checked by this click. A
            // correctly formatted number whose check failed or has not returned yet gets the
            // phone_exists message.
            if (isPhone)
            {
                register_phone.setBackgroundResource(normal);
            }
            else
            {
                isError = true;
                register_phone.setBackgroundResource(error);
                MyTool.show(activity, MyString.get(activity, "phone_exists"));
            }
        }

        /* 身分字號 */
        if (TextUtils.isEmpty(MyTool.getText(arc)))
        {
            isEmpty = true;
            isError = true;
            arc.setBackgroundResource(error);
        }
        else
        {
            if (!MyTool.isArc(MyTool.getText(arc)))
            {
                isError = true;
                arc.setBackgroundResource(error);
                MyTool.show(activity, MyString.get(activity, "arc_error"));
            }
            else
            {
                // As with the phone, a well-formed ID only passes if the last server check set
                // isCheck.
                if (isCheck)
                {
                    arc.setBackgroundResource(normal);
                }
                else
                {
                    isError = true;
                    arc.setBackgroundResource(error);
                    MyTool.show(activity, MyString.get(activity, "arc_exists"));
                }
            }
        }

        /* 性別 */
        if (position == -1)
        {
            // position -1 means no gender was picked from the dialog; gender and birth only need a
            // value, with no format rule.
            isEmpty = true;
            isError = true;
            gender.setBackgroundResource(error);
        }
        else
        {
            gender.setBackgroundResource(normal);
        }

        /* 生日 */
        if (TextUtils.isEmpty(MyTool.getText(birth)))
        {
            isEmpty = true;
            isError = true;
            birth.setBackgroundResource(error);
        }
        else
        {
            birth.setBackgroundResource(normal);
        }

        // One shared message covers every blank field. It is shown after any per-field format
        // messages above.
        if (isEmpty) MyTool.show(activity, MyString.get(activity, "empty"));

        // The SMS request is sent only when every field passed. Only a successful response is
        // reported here.
        if (!isError)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("lang", MyTool.getCountry(activity));
            map.put("r_phone", MyTool.getText(register_phone));
            new Thread(() ->
            {
                JSONObject json = Api.post(Api.send_verify_code, map);
                if (Api.check(activity, json)) MyTool.show(activity, MyString.get(activity, "verify_code_send"));
            }).start();
        }
    }

    /* 下一頁 */
    @OnClick(R.id.next)
    void next()
    {
        // Repeats send_verify()'s checks and also requires the verification code, but has no click
        // throttle. The server is contacted only when every check passes.
        boolean isError = false, isEmpty = false;

        /* 手機 */
        if (TextUtils.isEmpty(MyTool.getText(register_phone)))
        {
            isError = true;
            isEmpty = true;
            register_phone.setBackgroundResource(error);
        }
        else
        {
            if (!MyTool.isPhone(MyTool.getText(register_phone)))
            {
                isError = true;
                register_phone.setBackgroundResource(error);
                MyTool.show(activity, MyString.get(activity, "error_phone"));
            }
            else
            {
                if (isPhone)
                {
                    register_phone.setBackgroundResource(normal);
                }
                else
                {
                    isError = true;
                    register_phone.setBackgroundResource(error);
                    MyTool.show(activity, MyString.get(activity, "phone_exists"));
                }
            }
        }

        /* 身分字號 */
        if (TextUtils.isEmpty(MyTool.getText(arc)))
        {
            isError = true;
            isEmpty = true;
            arc.setBackgroundResource(error);
        }
        else
        {
            if (!MyTool.isArc(MyTool.getText(arc)))
            {
                isError = true;
                arc.setBackgroundResource(error);
                MyTool.show(activity, MyString.get(activity, "arc_error"));
            }
            else
            {
                if (isCheck)
                {
                    arc.setBackgroundResource(normal);
                }
                else
                {
                    isError = true;
                    arc.setBackgroundResource(error);
                    MyTool.show(activity, MyString.get(activity, "arc_exists"));
                }
            }
        }

        /* 性別 */
        if (position == -1)
        {
            isError = true;
            isEmpty = true;
            gender.setBackgroundResource(error);
        }
        else
        {
            gender.setBackgroundResource(normal);
        }

        /* 生日 */
        if (TextUtils.isEmpty(MyTool.getText(birth)))
        {
            isError = true;
            isEmpty = true;
            birth.setBackgroundResource(error);
        }
        else
        {
            birth.setBackgroundResource(normal);
        }

        /* 簡訊驗證碼 */
        if (TextUtils.isEmpty(MyTool.getText(verify_code)))
        {
            // The code is only checked for being non-blank here; whether it is correct is decided
            // by the server in verify_code().
            isError = true;
            isEmpty = true;
            verify_code.setBackgroundResource(error);
        }
        else
        {
            verify_code.setBackgroundResource(normal);
        }

        if (isEmpty) MyTool.show(activity, MyString.get(activity, "empty"));

        if (!isError)
        {
            verify_code();
        }
    }

    /**
     * Asks the server to verify the SMS code for the entered phone. On a passing check it starts
     * Register2Activity with the phone, ID, gender, birth date and the password from the extras;
     * otherwise this method does nothing more.
     */
    private void verify_code()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(activity));
        map.put("r_phone", MyTool.getText(register_phone));
        map.put("verify_code", MyTool.getText(verify_code));
        new Thread(() ->
        {
            JSONObject json = Api.post(Api.verify_phone, map);
            if (Api.check(activity, json))
            {
                Intent intent = new Intent(activity, Register2Activity.class);
                intent.putExtra("phone", MyTool.getText(register_phone));
                intent.putExtra("arc", MyTool.getText(arc));
                // next() only calls this method once position is 0 or 1, so exactly one gender
                // extra is added.
                switch (position)
                {
                    case 0:
                        intent.putExtra("gender", "male");
                        break;
                    case 1:
                        intent.putExtra("gender", "female");
                        break;
                }
                intent.putExtra("birth", MyTool.getText(birth));
                // This may be null if the activity was started without extras.
                intent.putExtra("password", password);
                startActivity(intent);
            }
        }).start();
    }

    @OnClick(R.id.fb)
    void fb()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getFbUrl(activity)));
        startActivity(intent);
    }

    @OnClick(R.id.line)
    void line()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getLineUrl(activity)));
        startActivity(intent);
    }

    @OnClick(R.id.whats)
    void whats()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Unlike fb() and line(), which build their URLs through MyTool methods that take the
        // activity, this uses a fixed MyTool constant.
        intent.setData(Uri.parse(MyTool.whats_url_idr));
        startActivity(intent);
    }

    @OnClick(R.id.back)
    void back()
    {
        // finishAffinity() finishes this activity and those below it in the task that share its
        // affinity, so pressing back from MainActivity does not return to the registration steps.
        startActivity(new Intent(activity, MainActivity.class));
        finishAffinity();
    }

    @OnClick(R.id.phone)
    void phone()
    {
        MyTool.phoneCall(activity);
    }
}
