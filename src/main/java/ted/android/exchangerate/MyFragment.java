/*
 * Profile screen hosted in IndexActivity. When the activity is created it asks the server which
 * problem the account has, keeps the answer in status, and separately loads the profile into the
 * views. Both calls run on background threads. status decides which fields and image slots the
 * user may change. ok() validates the input against status and uploads either the ID card images
 * followed by the profile with a full-body picture, or only the profile. It hands logOut to the
 * upload's result handler. The screen also shares user_no, takes the verified phone number back
 * from VerifyActivity, and opens PayFragment with the result from UsedActivity.
 */
package ted.android.exchangerate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class MyFragment extends Fragment {
    /**
     * Fragment reference handed to ButterKnife, Glide and the image pickers so their results come
     * back to this fragment's onActivityResult.
     */
    private final Fragment This=this;
    private Context context;
    /**
     * noEdit means check() found nothing or has not answered yet, so editing stays locked.
     * isLimit, noComplete and noFull come from the first failing flag in check(), in that order.
     */
    private static final int noEdit =0,isLimit=1,noComplete=2,noFull=3;
    @BindView(R.id.name) AppCompatEditText name;
    @BindView(R.id.limit) AppCompatTextView limit;
    @BindDrawable(R.mipmap.edit) Drawable edit;
    @BindDrawable(R.mipmap.people) Drawable image_name;
    @BindDrawable(R.mipmap.limit) Drawable image_limit;
    @BindDrawable(R.mipmap.birthday) Drawable image_birthday;
    @BindDrawable(R.mipmap.gender) Drawable image_gender;
    @BindDrawable(R.mipmap.register_phone) Drawable image_register;
    @BindDrawable(R.mipmap.phone) Drawable image_phone;
    @BindDrawable(R.mipmap.line) Drawable image_line;
    @BindDrawable(R.mipmap.facebook) Drawable image_facebook;
    @BindView(R.id.phone) AppCompatEditText phone;
    @BindView(R.id.facebook) AppCompatEditText facebook;
    @BindView(R.id.line) AppCompatEditText line;
    @BindView(R.id.register_phone) AppCompatTextView register_phone;
    @BindView(R.id.upload1) AppCompatImageView upload1;
    @BindView(R.id.upload2) AppCompatImageView upload2;
    @BindView(R.id.upload3) AppCompatImageView upload3;
    /**
     * Cropped files chosen in this session; each stays null until its crop finishes, and ok()
     * refuses to submit while a required one is null.
     */
    private File image1,image2,image3;
    @BindView(R.id.group) Group group;
    @BindView(R.id.group1) Group group1;
    @BindView(R.id.introduce_count) AppCompatTextView introduce_count;
    @BindView(R.id.introduce_used) AppCompatTextView introduce_used;
    @BindView(R.id.introduce_remain) AppCompatTextView introduce_remain;
    private String user_no;
    @BindView(R.id.code) AppCompatTextView code;
    @BindView(R.id.birth) AppCompatTextView birth;
    @BindView(R.id.gender) AppCompatTextView gender;
    /**
     * -1 means the user made no choice in the gender dialog, and ok() then sends no gender key. 0
     * is male and 1 is female, matching the dialog's item order.
     */
    private int genderIndex=-1;
    /**
     * Records which image slot the pending pick or crop belongs to; each upload method sets
     * exactly one of them to true.
     */
    private boolean isClick1=false,isClick2=false,isClick3=false;
    /**
     * Changed only from check()'s background thread; until that response arrives every status gate
     * behaves as if editing were off.
     */
    private int status=noEdit;
    @BindView(R.id.ok) AppCompatButton ok;
    /**
     * savedLimit is the expiry date as first shown from the server; ok() compares against it to
     * insist that a new date was picked.
     */
    private String colon,savedLimit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the whole lifetime and cast to IndexActivity or AppCompatActivity in many
        // places, so the host must be IndexActivity.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my,container,false);
        // Views and drawables are bound here, before onActivityCreated uses them.
        ButterKnife.bind(This,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        colon=context.getString(R.string.colon);
        // check() and setInfo() each start a thread, so their UI updates may arrive in either
        // order.
        check();
        setBottom();
        setEditText();
        setInfo();
    }

    /**
     * Highlights the profile tab in the host's bottom bar and resets the other three icons.
     */
    private void setBottom() {
        ((IndexActivity)context).rate.setImageResource(R.mipmap.rate);
        ((IndexActivity)context).pay.setImageResource(R.mipmap.pay);
        ((IndexActivity)context).history.setImageResource(R.mipmap.history);
        ((IndexActivity)context).people.setImageResource(R.mipmap.people_choose);
    }

    /**
     * The name and limit fields get only an icon, and name is disabled; the rest also get the edit
     * pencil on the right. limit receives its pencil later in check() when it becomes editable.
     */
    private void setEditText() {
        setDrawable(image_name,name);
        setDrawable(image_limit,limit);

        // Every field's right side uses this same edit Drawable object, so tinting it here colours
        // all of the pencils.
        DrawableCompat.setTint(edit,getResources().getColor(R.color.black));
        DrawableCompat.setTint(image_name,getResources().getColor(R.color.black));
        DrawableCompat.setTint(image_limit,getResources().getColor(R.color.black));

        setEditDrawable(image_birthday,birth);
        setEditDrawable(image_gender,gender);
        setEditDrawable(image_register,register_phone);
        setEditDrawable(image_phone,phone);
        setEditDrawable(image_line,line);
        setEditDrawable(image_facebook,facebook);
    }

    private void setDrawable(Drawable drawable,AppCompatEditText editText){
        // setCompoundDrawables needs explicit bounds; 20 dp becomes pixels by density, e.g.
        // density 2.0 gives a 40 × 40 px icon.
        int size = (int) (20F * MyTool.getDensity(context));
        drawable.setBounds(0,0,size,size);
        editText.setCompoundDrawables(drawable,null,null,null);
        editText.setEnabled(false);
    }

    /**
     * AppCompatEditText is a subclass of AppCompatTextView, so EditText fields resolve to the
     * overload above and plain TextViews to this one, which leaves the enabled state alone.
     */
    private void setDrawable(Drawable drawable,AppCompatTextView textView){
        int size = (int) (20F * MyTool.getDensity(context));
        drawable.setBounds(0,0,size,size);
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Re-sets the shared pencil's bounds on each call and enables the field for typing.
     */
    private void setEditDrawable(Drawable drawable,AppCompatEditText editText){
        int size = (int) (20F * MyTool.getDensity(context));
        drawable.setBounds(0,0,size,size);
        edit.setBounds(0,0,size,size);
        editText.setCompoundDrawables(drawable,null,edit,null);
        editText.setEnabled(true);
    }

    private void setEditDrawable(Drawable drawable,AppCompatTextView textView){
        int size = (int) (20F * MyTool.getDensity(context));
        drawable.setBounds(0,0,size,size);
        edit.setBounds(0,0,size,size);
        textView.setCompoundDrawables(drawable,null,edit,null);
    }

    /**
     * The three server flags are checked in priority order and only the first failing one sets
     * status. If all pass, status stays noEdit and the hidden groups and ok button stay hidden. A
     * JSONException shows a non-cancelable error whose button closes the whole task.
     */
    private void check(){
        HashMap<String,String> map=new HashMap<>();
        map.put("lang",MyTool.getCountry(context));
        map.put("user_id", MySave.getID(context));
        new Thread(()->{
            try {
                JSONObject object=Api.post(Api.all_check,map);
                // getBoolean throws JSONException when a key is missing or is not a boolean, which
                // ends up in the error dialog below.
                if(object.getBoolean("idnumber_expired")){
                    status=isLimit;
                    ((IndexActivity)context).runOnUiThread(()->{
                        // An expired or incomplete account reopens the expiry date, the ID card
                        // section and the full-body section.
                        setEditDrawable(image_limit,limit);
                        group.setVisibility(View.VISIBLE);
                        group1.setVisibility(View.VISIBLE);
                        ok.setVisibility(View.VISIBLE);
                    });
                }else if(!object.getBoolean("info_complete")){
                    status=noComplete;
                    ((IndexActivity)context).runOnUiThread(()->{
                        setEditDrawable(image_limit,limit);
                        group.setVisibility(View.VISIBLE);
                        group1.setVisibility(View.VISIBLE);
                        ok.setVisibility(View.VISIBLE);
                    });
                }else if(!object.getBoolean("fullbody_pic_exist")){
                    status=noFull;
                    ((IndexActivity)context).runOnUiThread(()->{
                        // Only the full-body section is shown; the ID card images and expiry date
                        // stay locked.
                        group1.setVisibility(View.VISIBLE);
                        ok.setVisibility(View.VISIBLE);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ((IndexActivity)context).runOnUiThread(()->
                        new AlertDialog.Builder(context).setCancelable(false).setMessage(R.string.system_error)
                                .setPositiveButton(MyString.get(context,"ok"), (dialog, which) -> ((IndexActivity)context).finishAffinity()).show());
            }
        }).start();
    }

    private void setInfo(){
        HashMap<String,String> map=new HashMap<>();
        map.put("lang", MyTool.getCountry(context));
        map.put("user_id", MySave.getID(context));
        new Thread(()->{
            JSONObject object=Api.post(Api.info,map);
            // Views are filled only when Api.check accepts the response. optString yields an empty
            // string for any missing key.
            if(Api.check(context,object)){
                ((AppCompatActivity)context).runOnUiThread(()-> {
                    name.setText(object.optString("username"));
                    register_phone.setText(object.optString("r_phone"));
                    limit.setText(object.optString("id_expire"));
                    // Read back from the view so the comparison in ok() uses exactly the text the
                    // user sees.
                    savedLimit=limit.getText().toString();
                    phone.setText(object.optString("phone"));
                    line.setText(object.optString("lineid"));
                    facebook.setText(object.optString("fb"));
                    user_no=object.optString("user_no");
                    // Each label keeps its layout caption and gets colon plus value appended, so a
                    // second call would append again.
                    code.setText(code.getText()+colon+user_no);
                    introduce_count.setText(introduce_count.getText()+colon+object.optString("introduce_count"));
                    introduce_used.setText(introduce_used.getText()+colon+object.optString("introduce_used"));
                    introduce_remain.setText(introduce_remain.getText()+colon+object.optString("introduce_remain"));
                    // When the URL is empty or the load fails, the sample image is shown instead.
                    Glide.with(context).load(object.optString("idcard1")).error(R.mipmap.id_sample_1).into(upload1);
                    Glide.with(context).load(object.optString("idcard2")).error(R.mipmap.id_sample_2).into(upload2);
                    birth.setText(object.optString("birthday"));
                    // The server's gender value is used as a MyString key, e.g. "male", to show
                    // the localized word.
                    gender.setText(MyString.get(context,object.optString("gender")));
                    Glide.with(context).load(object.optString("fullbody_pic")).error(R.mipmap.full_sample).into(upload3);
                });
            }
        }).start();
    }

    @OnClick(R.id.gender)
    void gender(){
        // The item order matters: which is stored in genderIndex, and ok() maps 0 to "male" and 1
        // to "female".
        String[] array={MyString.get(context,"male"),MyString.get(context,"female")};
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setItems(array, (dialog, which) -> {
            genderIndex=which;
            gender.setText(array[which]);
        });
        builder.show();
    }

    @OnClick(R.id.birth)
    void birth(){
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR),month=calendar.get(Calendar.MONTH),day=calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog=new DatePickerDialog(context, (view, year1, month1, dayOfMonth) -> {
            // The picker's month is zero-based, so picking 5 March 1990 gives month1 = 2 and the
            // text "1990-03-05".
            String date=year1+"-"+String.format(Locale.getDefault(),"%02d",month1+1)+"-"+String.format(Locale.getDefault(),"%02d",dayOfMonth);
            birth.setText(date);
        },year,month,day);
        dialog.show();
        // The picker opens on today and caps selection at today, so no future birth date can be
        // chosen.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    @OnClick(R.id.limit)
    void limit(){
        // The expiry date can change only when the ID must be renewed or the info is incomplete.
        if(status==isLimit||status==noComplete) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                String date=year+"-"+String.format(Locale.getDefault(),"%02d",month+1)+"-"+String.format(Locale.getDefault(),"%02d",dayOfMonth);
                limit.setText(date);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();

            Calendar minDate = Calendar.getInstance();
            // Calendar is lenient by default, so day + 14 rolls past the month end, e.g. 25
            // January gives a minimum of 8 February. The current time of day is kept.
            minDate.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH) + 14);
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

            Calendar maxDate = Calendar.getInstance();
            // The latest allowed expiry is the same day twelve years from now.
            maxDate.set(maxDate.get(Calendar.YEAR) + 12, maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
    }

    @OnClick(R.id.upload1)
    void upload1(){
        // The ID card slots accept new images only for isLimit or noComplete, and they come from
        // the image picker.
        if(status==isLimit||status==noComplete) {
            isClick1 = true;
            isClick2 = false;
            isClick3 = false;
            CropImage.startPickImageActivity(context, This);
        }
    }

    @OnClick(R.id.upload2)
    void upload2(){
        if(status==isLimit||status==noComplete) {
            isClick1 = false;
            isClick2 = true;
            isClick3 = false;
            CropImage.startPickImageActivity(context, This);
        }
    }

    @OnClick(R.id.upload3)
    void upload3(){
        // The full-body slot opens in any editing status and uses the camera. Its result is
        // handled in the picker branch of onActivityResult, which reads the photo from
        // MyTool.getUri.
        if(status!=noEdit) {
            isClick1 = false;
            isClick2 = false;
            isClick3 = true;
            MyTool.startCamera(context, This);
        }
    }

    @OnClick(R.id.register_phone)
    void register_phone(){
        // Request code 78 returns the verified number to onActivityResult.
        startActivityForResult(new Intent(context,VerifyActivity.class),78);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if(resultCode!=Activity.RESULT_OK)
            return;
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            // ID cards come from the picker, the full-body picture from the camera
            Uri imageUri=(isClick1||isClick2)?CropImage.getPickImageResultUri(context,data):MyTool.getUri(context);
            // The crop screen reports back to this fragment with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMinCropResultSize(9999,9999)
                    .start(context,This);
        }else if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result=CropImage.getActivityResult(data);
            Uri uri=result.getUri();
            String path=uri.getPath();
            // Without a file path nothing is stored, and the slot keeps its previous image.
            if(path==null)return;
            if(isClick1){
                // Clearing Glide first cancels any pending server image load so it cannot
                // overwrite the local crop shown next.
                Glide.with(This).clear(upload1);
                image1=new File(path);
                upload1.setImageURI(uri);
            }else if(isClick2){
                Glide.with(This).clear(upload2);
                image2=new File(path);
                upload2.setImageURI(uri);
            }else if(isClick3){
                Glide.with(This).clear(upload3);
                image3=new File(path);
                upload3.setImageURI(uri);
            }
        }else if(requestCode==87) {
            Bundle bundle = data.getExtras();
            if(bundle!=null) {
                PayFragment fragment = new PayFragment();
                fragment.setArguments(bundle);
                ((IndexActivity) context).replaceFragment(fragment);
            }
        } else if(requestCode==78){
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                register_phone.setText(bundle.getString("phone"));
            }
        }
    }

    @OnClick(R.id.ok)
    void ok(){
        // Renewal and incomplete cases need both a changed expiry date and both ID card images,
        // checked in that order.
        if(status==isLimit||status==noComplete){
            if(TextUtils.equals(savedLimit,limit.getText().toString())){
                MyTool.show(context, MyString.get(context,"change_date"));
                return;
            }
            if(image1==null||image2==null){
                MyTool.show(context, MyString.get(context,"change_expire"));
                return;
            }
        }

        // Every editing status also needs the full-body picture.
        if(status!=noEdit){
            if(image3==null){
                MyTool.show(context, MyString.get(context,"no_upload_body"));
                return;
            }
        }

        ProgressDialog dialog=new ProgressDialog(context);
        dialog.setTitle(getString(R.string.loading));
        dialog.setMessage(getString(R.string.waiting));
        dialog.setCancelable(false);
        // The dialog cannot be cancelled. It is dismissed when the ID card upload fails or just
        // before the editinfo request starts.
        dialog.show();

        // idCardParams carries only the user identity for the ID card upload. infoParams carries
        // the full profile for editinfo.
        HashMap<String,String> idCardParams=new HashMap<>();
        HashMap<String,File> idCardFiles=new HashMap<>();
        idCardParams.put("lang", MyTool.getCountry(context));
        idCardParams.put("user_id", MySave.getID(context));

        HashMap<String,String> infoParams=new HashMap<>();
        infoParams.put("lang", MyTool.getCountry(context));
        infoParams.put("user_id", MySave.getID(context));
        infoParams.put("r_phone",register_phone.getText().toString().trim());
        infoParams.put("phone",Objects.requireNonNull(phone.getText()).toString().trim());
        infoParams.put("id_expire",limit.getText().toString());
        infoParams.put("lineid",Objects.requireNonNull(line.getText()).toString().trim());
        infoParams.put("fb",Objects.requireNonNull(facebook.getText()).toString().trim());
        infoParams.put("birthday",birth.getText().toString());
        // Gender is sent only when the user picked one in this session.
        if(genderIndex!=-1){
            switch (genderIndex){
                case 0:
                    infoParams.put("gender","male");
                    break;
                case 1:
                    infoParams.put("gender","female");
                    break;
            }
        }

        // For isLimit and noComplete, ID cards go to updatearc first, and editinfo with the
        // full-body picture is sent only when Api.only_check accepts that response. noFull skips
        // straight to editinfo. Both paths give check_and_show logOut as its follow-up action.
        switch (status){
            case isLimit:
            case noComplete:
                idCardFiles.put("idcard1",image1);
                idCardFiles.put("idcard2",image2);
                new Thread(()->{
                    JSONObject object=Api.postFile(Api.updatearc,idCardParams,idCardFiles);
                    if(Api.only_check(context,object)){
                        HashMap<String,File> bodyFiles=new HashMap<>();
                        bodyFiles.put("fullbody_pic",image3);
                        new Thread(()->{
                            ((AppCompatActivity)context).runOnUiThread(dialog::dismiss);
                            JSONObject editResult=Api.postFile(Api.editinfo,infoParams,bodyFiles);
                            Api.check_and_show(context,editResult,this::logOut);}).start();
                    }else
                        ((AppCompatActivity)context).runOnUiThread(dialog::dismiss);
                }).start();
                break;
            case noFull:
                HashMap<String,File> bodyFiles=new HashMap<>();
                bodyFiles.put("fullbody_pic",image3);
                new Thread(()->{
                    ((AppCompatActivity)context).runOnUiThread(dialog::dismiss);
                    JSONObject object=Api.postFile(Api.editinfo,infoParams,bodyFiles);
                    Api.check_and_show(context,object,this::logOut);
                }).start();
                break;
        }
    }

    /**
     * Opens MainActivity with isEdit and the "complete" message, closes every activity in the
     * task, then clears saved data with flag true.
     */
    private void logOut(){
        Intent intent=new Intent(context,MainActivity.class);
        intent.putExtra("isEdit",true);
        intent.putExtra("message", MyString.get(context,"complete"));
        startActivity(intent);
        ((AppCompatActivity)context).finishAffinity();
        MySave.clearData(context,true);
    }

    @OnClick(R.id.logout)
    void logout(){
        // Returns to ChooseActivity and clears saved data with flag false, unlike logOut.
        startActivity(new Intent(context,ChooseActivity.class));
        ((AppCompatActivity)context).finishAffinity();
        MySave.clearData(context,false);
    }

    @OnClick({R.id.copy, R.id.share_fb, R.id.share_line})
    void share(){
        // user_no is set only after setInfo's response has been applied; until then there is no
        // code to share.
        if(user_no==null) return;
        // The {code} placeholder in the localized text is replaced with user_no, e.g. user_no
        // "A123" puts A123 into the shared message.
        String shareText=MyString.get(context,"share_text").replace("{code}",user_no);
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(intent,MyString.get(context,"share_link")));
    }

    @OnClick(R.id.used)
    void used(){
        // Request code 87 routes the result to the PayFragment branch of onActivityResult.
        startActivityForResult(new Intent(context,UsedActivity.class),87);
    }

    @OnClick(R.id.telephone)
    void telephone(){
        MyTool.phoneCall(context);
    }
}
