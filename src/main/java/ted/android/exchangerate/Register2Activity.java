/*
 * Collects the second registration step (name, arc, an expiry date no earlier than three days
 * ahead, a password entered twice, an intro field that is never checked, three images and a drawn
 * signature) and posts it together with values carried in from the launching Intent. Each upload
 * handler sets one isClick flag before starting a picker or the camera, and onActivityResult reads
 * those flags to send the cropped result to the matching File and isUpload flag. register() checks
 * every requirement, turns the signature into a File through MyTool.transImage, then posts
 * everything from a background thread with Api.postFile. On success the arc is saved and the app
 * restarts at MainActivity.
 */
package ted.android.exchangerate;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class Register2Activity extends AppCompatActivity
{
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.name)
    AppCompatEditText name;
    @BindView(R.id.arc)
    AppCompatEditText arc;
    @BindView(R.id.limit)
    AppCompatTextView limit;
    @BindView(R.id.password)
    AppCompatEditText password;
    @BindView(R.id.password_again)
    AppCompatEditText password_again;
    @BindView(R.id.intro)
    AppCompatEditText intro;
    @BindView(R.id.upload1)
    AppCompatImageView upload1;
    @BindView(R.id.upload2)
    AppCompatImageView upload2;
    @BindView(R.id.upload3)
    AppCompatImageView upload3;
    @BindView(R.id.signBoard)
    SignBoard signBoard;
    @BindView(R.id.whats)
    AppCompatImageView whats;

    /**
     * Alias for this, used as the Context inside lambdas and anonymous classes where this would
     * refer to the inner object.
     */
    private final AppCompatActivity activity = this;
    /**
     * Set only from the Intent extras and sent as r_phone, gender and birthday; they stay null
     * when the Intent has no extras.
     */
    private String phone, gender, birth;
    private DatePickerDialog dialog;
    /**
     * elapsedRealtime of the last accepted register tap; it starts at 0, so the first tap passes
     * once device uptime is over 5000 ms.
     */
    private long lastClickTime;

    /**
     * Each upload handler sets exactly one of these to true, recording which slot the next crop
     * result belongs to.
     */
    private boolean isClick1 = false, isClick2 = false, isClick3 = false;
    /**
     * Each becomes true once a cropped image is stored in the matching File, and register()
     * requires all three.
     */
    private boolean isUpload1 = false, isUpload2 = false, isUpload3 = false;
    /**
     * Kept in step with the SignBoard listener: true after a stroke, false after onClear.
     */
    private boolean isSign = false;
    private File image1, image2, image3;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        ButterKnife.bind(activity);

        // Both password fields get the same extra, so values passed from the previous screen
        // already pass the mismatch check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            arc.setText(bundle.getString("arc"));
            password.setText(bundle.getString("password"));
            password_again.setText(bundle.getString("password"));
            phone = bundle.getString("phone");
            gender = bundle.getString("gender");
            birth = bundle.getString("birth");
        }

        // The whats icon shows only when MySave.getCountry returns 2, and for 4 an extra string is
        // appended to the name hint.
        whats.setVisibility(MySave.getCountry(activity) ==  2 ? View.VISIBLE : View.GONE);
        if (MySave.getCountry(activity) == 4)
            name.setHint(name.getHint() + getString(R.string.en_only));

        setSign();
        setDialog();
    }

    private void setSign()
    {
        signBoard.setOnSignedListener(new SignBoard.OnSignedListener()
        {
            @Override
            public void onSign()
            {
                isSign = true;
            }

            @Override
            public void onClear()
            {
                isSign = false;
            }
        });
    }

    @OnClick(R.id.clear)
    void clear()
    {
        signBoard.clear();
    }

    private void setDialog()
    {
        final Calendar calendar = Calendar.getInstance();
        // The picker opens on today; the callback adds 1 to month because Calendar months start at
        // 0 (March arrives as 2) and formats the date with R.string.date_format into limit.
        dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) ->
        {
            String date = getString(R.string.date_format, year, month + 1, dayOfMonth);
            limit.setText(date);

        },

        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The earliest selectable date is three calendar days after the moment the dialog is
        // built, so today and the next two days cannot be chosen.
        Calendar after3 = Calendar.getInstance();
        after3.add(Calendar.DATE, 3);
        dialog.getDatePicker().setMinDate(after3.getTimeInMillis());
    }

    @OnClick(R.id.limit)
    void limit()
    {
        dialog.show();
    }

    @OnClick(R.id.upload1)
    void upload1()
    {
        // upload1 and upload2 open the image chooser, while upload3 starts the camera through
        // MyTool.startCamera.
        isClick1 = true;
        isClick2 = false;
        isClick3 = false;
        CropImage.startPickImageActivity(activity);
    }

    @OnClick(R.id.upload2)
    void upload2()
    {
        isClick1 = false;
        isClick2 = true;
        isClick3 = false;
        CropImage.startPickImageActivity(activity);
    }

    @OnClick(R.id.upload3)
    void upload3()
    {
        isClick1 = false;
        isClick2 = false;
        isClick3 = true;
        MyTool.startCamera(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the flags, Files and previews unchanged.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE)
        {
            // In slots 1 and 2 the picked Uri is read from the result Intent; otherwise it comes
            // from MyTool.getUri. The crop screen then returns under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            Uri imageUri = (isClick1 || isClick2) ? CropImage.getPickImageResultUri(activity, data) : MyTool.getUri(activity);
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMinCropResultSize(9999, 9999)
                    .start(activity);
        }

        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Uri resultUri = result.getUri();
            String path = resultUri.getPath();

            // A crop result with no file path is dropped, so that slot still counts as not
            // uploaded.
            if (path == null)
                return;
            // Only one isClick flag is true at a time, so one slot is filled; picking again for
            // the same slot replaces its File and preview.
            if (isClick1)
            {
                image1 = new File(path);
                upload1.setImageURI(resultUri);
                isUpload1 = true;
            }

            if (isClick2)
            {
                image2 = new File(path);
                upload2.setImageURI(resultUri);
                isUpload2 = true;
            }

            if (isClick3)
            {
                image3 = new File(path);
                upload3.setImageURI(resultUri);
                isUpload3 = true;
            }
        }
    }

    @OnClick(R.id.register)
    void register()
    {
        // Ignore repeated taps within five seconds
        if (SystemClock.elapsedRealtime() - lastClickTime < 5000)
            return;
        // The time is stored before validation, so a tap that fails validation also blocks taps
        // for the next 5000 ms.
        lastClickTime = SystemClock.elapsedRealtime();

        // empty records any blank required field and leads to one summary toast; error records any
        // failure and stops the upload. Every check runs before the return, so all bad fields are
        // marked at once.
        boolean empty = false, error = false;
        if (TextUtils.isEmpty(MyTool.getText(name)))
        {
            name.setBackgroundResource(R.drawable.error_background);
            empty = true;
            error = true;
        }

        else
            name.setBackgroundResource(R.drawable.white_background);

        if (TextUtils.isEmpty(MyTool.getText(arc)))
        {
            arc.setBackgroundResource(R.drawable.error_background);
            empty = true;
            error = true;
        }

        else if (!MyTool.isArc(MyTool.getText(arc)))
        {
            // A filled arc that fails MyTool.isArc gets its own toast and sets error but not
            // empty.
            arc.setBackgroundResource(R.drawable.error_background);
            MyTool.show(activity, MyString.get(activity, "arc_error"));
            error = true;
        }

        else
            arc.setBackgroundResource(R.drawable.white_background);

        if (TextUtils.isEmpty(limit.getText()))
        {
            limit.setBackgroundResource(R.drawable.error_background);
            empty = true;
            error = true;
        }

        else
            limit.setBackgroundResource(R.drawable.white_background);

        // If both passwords are filled but differ, both turn red with a mismatch toast. Otherwise
        // each is checked for blank on its own, e.g. one filled and one blank marks only the blank
        // one.
        if (!TextUtils.isEmpty(MyTool.getText(password)) && !TextUtils.isEmpty(MyTool.getText(password_again)) && !TextUtils.equals(MyTool.getText(password), MyTool.getText(password_again)))
        {
            password.setBackgroundResource(R.drawable.error_background);
            password_again.setBackgroundResource(R.drawable.error_background);
            MyTool.show(activity, MyString.get(activity, "password_incorrect"));
            error = true;
        }
        else
        {
            if (TextUtils.isEmpty(MyTool.getText(password)))
            {
                password.setBackgroundResource(R.drawable.error_background);
                empty = true;
                error = true;
            }
            else
                password.setBackgroundResource(R.drawable.white_background);

            if (TextUtils.isEmpty(MyTool.getText(password_again)))
            {
                password_again.setBackgroundResource(R.drawable.error_background);
                empty = true;
                error = true;
            }
            else
                password_again.setBackgroundResource(R.drawable.white_background);
        }

        // Missing images and a missing signature each show their own toast and set error, but not
        // empty.
        if (!isUpload1)
        {
            MyTool.show(activity, MyString.get(activity, "no_upload_front"));
            error = true;
        }

        if (!isUpload2)
        {
            MyTool.show(activity, MyString.get(activity, "no_upload_back"));
            error = true;
        }

        if (!isUpload3)
        {
            MyTool.show(activity, MyString.get(activity, "no_upload_body"));
            error = true;
        }

        if (!isSign)
        {
            MyTool.show(activity, MyString.get(activity, "sign"));
            error = true;
        }

        if (empty)
            MyTool.show(activity, MyString.get(activity, "empty"));
        if (error)
            return;

        // The non-cancelable progress dialog blocks the screen until the request finishes or the
        // signature conversion fails.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(getString(R.string.loading));
        dialog.setMessage(getString(R.string.waiting));
        dialog.setCancelable(false);
        dialog.show();
        // transImage turns the signature board into a File and reports through onComplete or
        // onFail; nothing happens until execute() is called.
        new MyTool.transImage(activity, signBoard, new MyTool.transImage.callback()
        {
            @Override
            public void onComplete(File image)
            {
                // intro is sent even when blank, and phone, birth and gender are null when no
                // extras arrived.
                HashMap<String, String> fields = new HashMap<>();
                fields.put("lang", MyTool.getCountry(activity));
                fields.put("username", MyTool.getText(name));
                fields.put("idnumber", MyTool.getText(arc));
                fields.put("id_expire", limit.getText().toString());
                fields.put("password", MyTool.getText(password));
                fields.put("r_phone", phone);
                fields.put("introducer", MyTool.getText(intro));
                fields.put("pushtoken", MySave.getNotification(activity));
                fields.put("os", "android");
                fields.put("birthday", birth);
                fields.put("gender", gender);

                // The signature File from transImage is sent under "sign" alongside the three
                // image Files.
                HashMap<String, File> files = new HashMap<>();
                files.put("idcard1", image1);
                files.put("idcard2", image2);
                files.put("sign", image);
                files.put("fullbody_pic", image3);

                // The network call runs off the UI thread, and the success dialog is posted back
                // with runOnUiThread.
                new Thread(() ->
                {
                    JSONObject result = Api.postFile(Api.register, fields, files);
                    // Only when Api.check accepts the response is the arc stored with
                    // MySave.setArc and the completion dialog shown.
                    if (Api.check(activity, result))
                    {
                        MySave.setArc(activity, MyTool.getText(arc));
                        if (activity.isFinishing())
                            return;

                        runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessage(MyString.get(activity, "complete"))
                            .setPositiveButton(MyString.get(activity, "ok"), (dialog1, which) ->
                            {
                                // OK opens MainActivity, and finishAffinity closes this activity
                                // and the ones below it with the same affinity, so Back cannot
                                // return to the form.
                                Intent intent = new Intent(activity, MainActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            })
                            .show());
                    }
                    // The progress dialog is closed after the request whether it succeeded or not.
                    if (dialog.isShowing())
                        dialog.dismiss();
                })
                .start();
            }

            @Override
            public void onFail()
            {
                // On failure the board is cleared and a time-out toast shown; the text fields and
                // chosen images stay.
                if (dialog.isShowing())
                    dialog.dismiss();
                signBoard.clear();
                MyTool.show(activity, MyString.get(activity, "time_out"));
            }
        })
        .execute();
    }

    @OnClick(R.id.fb)
    void fb()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // fb and line open URLs supplied by MyTool in whatever app handles ACTION_VIEW; whats uses
        // the fixed MyTool.whats_url_idr.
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
        intent.setData(Uri.parse(MyTool.whats_url_idr));
        startActivity(intent);
    }

    @OnClick(R.id.phone)
    void phone()
    {
        MyTool.phoneCall(activity);
    }

    @OnClick(R.id.back)
    void back()
    {
        finish();
    }

    @OnClick(R.id.down)
    void down()
    {
        scrollView.post(() ->
        {
            // post() waits for layout so the measured height is valid. The scroll is half of
            // content height minus (screen height minus 48 dp); e.g. content 3000 px, screen 1920
            // px and density 3 give distance 1920 − 144 = 1776 and a scroll of (3000 − 1776) / 2 =
            // 612 px.
            int childHeight = scrollView.getChildAt(0).getMeasuredHeight();
            float distance = MyTool.getHeight(activity) - MyTool.getDensity(activity) * 48;
            scrollView.smoothScrollBy(0, (int)((childHeight - distance) / 2));
        });
    }
}
