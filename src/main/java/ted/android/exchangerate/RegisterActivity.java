/*
 * Collects a new account's personal details, three cropped photos and a drawn signature, checks
 * them on screen, and posts them to the server. ButterKnife binds the widgets in onCreate, and the
 * click handlers fill fields through dialogs and pickers. Each upload tap marks one of three image
 * slots, then runs pick, crop and onActivityResult, which stores the cropped file in that slot.
 * The send handler asks the server for a verification code for the registration phone. The
 * register handler checks every field in a fixed order, converts the signature board to a file,
 * and uploads the form fields with four files on a background thread.
 */
package ted.android.exchangerate;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Holds the activity so lambdas and anonymous listeners can pass it as a Context without
     * qualifying this.
     */
    private final AppCompatActivity This = this;

    /**
     * Gender choice from the dialog: -1 means nothing chosen, and 0 or 1 is the index picked in
     * the two-item list; register treats -1 as a blank field.
     */
    private int position = -1;
    /**
     * isSign follows the signature board's listener. After any upload tap exactly one isClick flag
     * is true, and it marks the slot that gets the next cropped image. An isUpload flag turns true
     * once its slot holds an image and is never reset here.
     */
    private boolean isSign = false, isClick1 = false, isClick2 = false, isClick3 = false, isUpload1 = false, isUpload2 = false, isUpload3 = false;

    /**
     * Cropped image files for the three slots; register sends them as idcard1, idcard2 and
     * fullbody_pic.
     */
    private File image1, image2, image3;

    /**
     * Shared by send and register, so a tap on either blocks both for two seconds; it starts at
     * zero, so the first tap passes.
     */
    private long lastClickTime;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.phone)
    AppCompatEditText phone;
    @BindView(R.id.whats)
    AppCompatImageView whats;
    @BindView(R.id.arc)
    AppCompatEditText arc;
    @BindView(R.id.birth)
    AppCompatEditText birth;
    @BindView(R.id.gender)
    AppCompatEditText gender;
    @BindView(R.id.limit)
    AppCompatTextView limit;
    @BindView(R.id.password)
    AppCompatEditText password;
    @BindView(R.id.password_again)
    AppCompatEditText password_again;
    @BindView(R.id.intro)
    AppCompatEditText intro;
    @BindView(R.id.signBoard)
    SignBoard signBoard;
    @BindView(R.id.verify_code)
    AppCompatEditText verify_code;
    @BindView(R.id.register_phone)
    AppCompatEditText register_phone;
    @BindView(R.id.name)
    AppCompatEditText name;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.upload1)
    AppCompatImageView upload1;
    @BindView(R.id.upload2)
    AppCompatImageView upload2;
    @BindView(R.id.upload3)
    AppCompatImageView upload3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Binding must run before any bound field is used, such as arc and whats just below.
        ButterKnife.bind(This);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Pre-fills the ARC field when the starting intent carries an "account" extra; the
            // user can still edit it.
            arc.setText(bundle.getString("account"));
        }

        // The WhatsApp shortcut is visible only when MySave reports country value 2; otherwise it
        // is removed from the layout.
        whats.setVisibility(MySave.getCountry(This) == 2 ? View.VISIBLE : View.GONE);

        setSign();

    }

    @OnClick(R.id.fb)
    void fb() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getFbUrl(This)));
        startActivity(intent);
    }

    @OnClick(R.id.line)
    void line() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MyTool.getLineUrl(This)));
        startActivity(intent);
    }

    @OnClick(R.id.whats)
    void whats() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000"));
        startActivity(intent);
    }

    /**
     * Keeps isSign in step with the board: onSign sets it and onClear resets it, so register can
     * refuse a form without a signature.
     */
    private void setSign() {
        signBoard.setOnSignedListener(new SignBoard.OnSignedListener() {
            @Override
            public void onSign() {
                isSign = true;
            }

            @Override
            public void onClear() {
                isSign = false;
            }
        });
    }

    @OnClick(R.id.clear)
    void clear() {
        signBoard.clear();
    }

    @OnClick(R.id.send)
    void send() {
        // ignore repeated taps within two seconds
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) return;
        else lastClickTime = SystemClock.elapsedRealtime();

        // Paints the field red when it is blank after trimming, and white otherwise, which clears
        // an earlier error mark.
        register_phone.setBackgroundResource(register_phone.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        if (register_phone.getText().toString().trim().isEmpty()) {
            MyTool.show(This, MyString.get(This, "empty"));
            return;
        }

        // The format check runs on the untrimmed text, so surrounding spaces are judged by
        // MyTool.isPhone.
        if (!MyTool.isPhone(register_phone.getText().toString())) {
            register_phone.setBackgroundResource(R.drawable.error_background);
            MyTool.show(This, MyString.get(This, "error_phone"));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("lang", MyTool.getCountry(This));
        map.put("r_phone", register_phone.getText().toString());

        // The network call runs off the main thread, and Api.check_and_show gets the activity so
        // it can report the outcome.
        new Thread(() -> {
            JSONObject json = Api.post(Api.send_verify_code, map);
            Api.check_and_show(This, json, null);
        }).start();
    }

    @OnClick(R.id.gender)
    void gender() {
        String[] array = {
            MyString.get(This, "male"),
            MyString.get(This, "female")
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(This);
        // The index is 0 or 1, the same as the array order, and register later maps it to "male"
        // or "female" whatever language the labels are in.
        builder.setItems(array, (dialog, index) -> {
            position = index;
            gender.setText(array[index]);
        });
        builder.show();
    }

    @OnClick(R.id.birth)
    void birth() {
        Calendar c = Calendar.getInstance();
        int yearCurrent = c.get(Calendar.YEAR);
        int monthCurrent = c.get(Calendar.MONTH);
        int dayCurrent = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(This, (datePicker, year, month, day) -> {
            // DatePicker months are zero-based, hence month + 1, and both parts are padded to two
            // digits. For example, year 1990, month 2, day 5 becomes "1990-03-05".
            String date = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-" + String.format(Locale.getDefault(), "%02d", day);
            birth.setText(date);
        }, yearCurrent, monthCurrent, dayCurrent);
        dialog.show();
        // A maximum of now keeps future birth dates out; the picker is limited right after it is
        // shown.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    @OnClick(R.id.limit)
    void limit() {
        Calendar c = Calendar.getInstance();
        int yearCurrent = c.get(Calendar.YEAR);
        int monthCurrent = c.get(Calendar.MONTH);
        int dayCurrent = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(This, (datePicker, year, month, day) -> {
            String date = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-" + String.format(Locale.getDefault(), "%02d", day);
            limit.setText(date);
        }, yearCurrent, monthCurrent, dayCurrent);
        dialog.show();
        // The earliest allowed expiry date is today, taken from c before c is moved below.
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        // Moves c to the same day twelve years ahead, so a current year Y allows expiry dates up
        // to year Y + 12.
        c.set(yearCurrent + 12, monthCurrent, dayCurrent);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
    }

    @OnClick(R.id.upload1)
    void upload1() {
        // The flags are set before the picker starts because onActivityResult reads them later to
        // choose the slot.
        isClick1 = true;
        isClick2 = false;
        isClick3 = false;
        CropImage.startPickImageActivity(This);
    }

    @OnClick(R.id.upload2)
    void upload2() {
        isClick1 = false;
        isClick2 = true;
        isClick3 = false;
        CropImage.startPickImageActivity(This);
    }

    @OnClick(R.id.upload3)
    void upload3() {
        isClick1 = false;
        isClick2 = false;
        isClick3 = true;
        CropImage.startPickImageActivity(This);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks and crops fall through here and leave every slot as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE: {
                    Uri imageUri = CropImage.getPickImageResultUri(This, data);
                    // The picked image goes straight to the cropper, whose result comes back under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(9999, 9999).start(This);
                    break;
                }
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri uri = result.getUri();
                    // Without a file path the result is dropped and the slot keeps its earlier
                    // image, if it had one.
                    if (uri.getPath() == null) return;
                    // Only the first true flag wins, and each upload tap leaves exactly one flag
                    // true.
                    if (isClick1) {
                        image1 = new File(uri.getPath());
                        upload1.setImageURI(uri);
                        isUpload1 = true;
                    } else if (isClick2) {
                        image2 = new File(uri.getPath());
                        upload2.setImageURI(uri);
                        isUpload2 = true;
                    } else if (isClick3) {
                        image3 = new File(uri.getPath());
                        upload3.setImageURI(uri);
                        isUpload3 = true;
                    }
                    break;
                }
            }
        }
    }

    @OnClick(R.id.register)
    void register() {
        // Same two-second guard as send, using the shared lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) return;
        else lastClickTime = SystemClock.elapsedRealtime();

        // Every required field is painted before any check, so the user sees all blanks at once
        // instead of one per tap.
        name.setBackgroundResource(name.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        birth.setBackgroundResource(birth.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        // Gender is judged by position, not by its text, because the text is only set through the
        // dialog.
        gender.setBackgroundResource(position == -1 ? R.drawable.error_background : R.drawable.white_background);
        arc.setBackgroundResource(arc.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        limit.setBackgroundResource(limit.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        password.setBackgroundResource(password.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        password_again.setBackgroundResource(password_again.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        register_phone.setBackgroundResource(register_phone.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);
        verify_code.setBackgroundResource(verify_code.getText().toString().trim().isEmpty() ? R.drawable.error_background : R.drawable.white_background);

        // Values are trimmed only for this blank test and are sent untrimmed; a field of only
        // spaces counts as blank.
        if (name.getText().toString().trim().isEmpty() || birth.getText().toString().trim().isEmpty() || position == -1 || arc.getText().toString().trim().isEmpty() || limit.getText().toString().trim().isEmpty() || password.getText().toString().trim().isEmpty() || password_again.getText().toString().trim().isEmpty() || register_phone.getText().toString().trim().isEmpty() || verify_code.getText().toString().trim().isEmpty()) {
            MyTool.show(This, MyString.get(This, "empty"));
            return;
        }

        // Later checks run in this order: ARC format, password match, phone format, the three
        // images, the checkbox, then the signature. The first failure shows its message and stops.
        if (!MyTool.isArc(arc.getText().toString())) {
            arc.setBackgroundResource(R.drawable.error_background);
            MyTool.show(This, MyString.get(This, "arc_error"));
            return;
        }

        // An exact, case-sensitive comparison of the untrimmed text.
        if (!password.getText().toString().equals(password_again.getText().toString())) {
            password.setBackgroundResource(R.drawable.error_background);
            password_again.setBackgroundResource(R.drawable.error_background);
            MyTool.show(This, MyString.get(This, "password_incorrect"));
            return;
        }

        if (!MyTool.isPhone(register_phone.getText().toString())) {
            register_phone.setBackgroundResource(R.drawable.error_background);
            MyTool.show(This, MyString.get(This, "error_phone"));
            return;
        }

        if (!isUpload1) {
            MyTool.show(This, MyString.get(This, "no_upload_front"));
            return;
        }

        if (!isUpload2) {
            MyTool.show(This, MyString.get(This, "no_upload_back"));
            return;
        }

        if (!isUpload3) {
            MyTool.show(This, MyString.get(This, "no_upload_body"));
            return;
        }

        if (!checkbox.isChecked()) {
            MyTool.show(This, MyString.get(This, "check"));
            return;
        }

        if (!isSign) {
            MyTool.show(This, MyString.get(This, "sign"));
            return;
        }

        // Not cancelable, so the user cannot act until the upload ends; it is dismissed on both
        // the success and the failure path.
        ProgressDialog dialog = new ProgressDialog(This);
        dialog.setTitle(getString(R.string.loading));
        dialog.setMessage(getString(R.string.waiting));
        dialog.setCancelable(false);
        dialog.show();
        // Turns the signature board into a file asynchronously; onComplete gets that file and
        // onFail reports a timeout.
        new MyTool.transImage(This, signBoard, new MyTool.transImage.callback() {
            @Override
            public void onComplete(File file) {
                HashMap<String, String> map = new HashMap<>();
                map.put("lang", MyTool.getCountry(This));
                map.put("username", name.getText().toString());
                map.put("idnumber", arc.getText().toString());
                map.put("id_expire", limit.getText().toString());
                map.put("password", password.getText().toString());
                map.put("r_phone", register_phone.getText().toString());
                // Phone and introducer are optional and never checked, so they may be sent empty.
                map.put("phone", phone.getText().toString());
                map.put("introducer", intro.getText().toString());
                map.put("pushtoken", MySave.getNotification(This));
                map.put("os", "android");
                map.put("birthday", birth.getText().toString());
                map.put("verify_code", verify_code.getText().toString());
                // Validation above ensures position is 0 or 1 here, so gender is always set.
                switch (position) {
                    case 0:
                        map.put("gender", "male");
                        break;
                    case 1:
                        map.put("gender", "female");
                        break;
                }

                // Four multipart files: two ID card images, the signature file from transImage,
                // and the full-body picture.
                HashMap<String, File> files = new HashMap<>();
                files.put("idcard1", image1);
                files.put("idcard2", image2);
                files.put("sign", file);
                files.put("fullbody_pic", image3);

                new Thread(() -> {
                    JSONObject json = Api.postFile(Api.register, map, files);
                    // On success the ARC is saved with MySave. The isFinishing check skips the
                    // dialog when the activity is already closing.
                    if (Api.check(This, json)) {
                        MySave.setArc(This, arc.getText().toString());
                        if (This.isFinishing()) return;
                        // The dialog must be built on the UI thread; confirming it opens
                        // MainActivity and closes this screen.
                        runOnUiThread(() -> {
                            AlertDialog.Builder builder = new AlertDialog.Builder(This);
                            builder.setMessage(MyString.get(This, "complete"))
                                .setPositiveButton(MyString.get(This, "ok"), (di, which) -> {
                                    Intent intent = new Intent(This, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                })
                                .show();
                        });
                    }
                    // Runs whether or not the server accepted the form, so on failure the user is
                    // back on the filled form.
                    dialog.dismiss();
                }).start();
            }

            @Override
            public void onFail() {
                dialog.dismiss();
                // Clears the board after a conversion failure so the user draws the signature
                // again before retrying.
                signBoard.clear();
                MyTool.show(This, MyString.get(This, "time_out"));
            }
        }).execute();
    }

    @OnClick(R.id.telephone)
    void telephone() {
        MyTool.phoneCall(This);
    }

    @OnClick(R.id.left)
    void left() {
        // Returns to MainActivity and finishes, so this form is not kept on the back stack.
        startActivity(new Intent(This, MainActivity.class));
        finish();
    }

    @OnClick(R.id.down)
    void down() {
        // Posting waits for layout, so getMeasuredHeight gives the real content height.
        scrollView.post(() -> {
            int height = scrollView.getChildAt(0).getMeasuredHeight();
            float h = MyTool.getHeight(This) - 48 * MyTool.getDensity(This);
            // Scrolls by half of how far the content overflows the screen height less 48 dp. For
            // example, content of 3000 px on a 2000 px screen at density 3 gives h = 1856 and a
            // scroll of 572 px.
            scrollView.smoothScrollBy(0, (int) ((height - h) / 2));
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key works like the left button: it opens MainActivity, finishes this activity
        // and returns true to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(This, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
