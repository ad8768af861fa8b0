/*
 * Holds the server endpoint URLs and the helpers that call them and react to their JSON replies.
 * post and postFile send a form or multipart request synchronously and always return a JSONObject,
 * an empty one when the call fails or has no body. The check methods then read that object: an
 * empty object brings up the time-out message, otherwise "status" is compared with OK and the
 * server's "msg" may be shown. Dialogs are posted through runOnUiThread, so callers can run the
 * blocking requests and check their results on a background thread.
 */
package ted.android.exchangerate.my;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import ted.android.exchangerate.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Api {
    // The base URL can be replaced through the "api" system property. Every endpoint below is
    // built from it when the class initializes, so the property must be set before Api is first
    // used.
    public static final String Api = System.getProperty("api", "https://app.rate-remit.example/api/");
    // Prefix that WebFragment adds to QR image addresses lacking it.
    public static final String http = "http://";
    public static final String company = Api + "company/";

    public static final String version = Api + "version";
    public static final String langpack = Api + "langpack";
    public static final String updatearc = Api + "updatearc";

    public static final String send_verify_code = Api + "send_verify_code";
    public static final String send_verify_code_by_change_phone = Api + "send_verify_code_by_change_phone";
    public static final String check_phone = Api + "check_phone";
    public static final String verify_phone = Api + "verify_phone";
    public static final String register = Api + "register";
    public static final String check_id_number = Api + "check_idnumber";
    public static final String agree = Api + "agree";
    public static final String login = Api + "login";

    public static final String forgot_pwd = Api + "forgot_pwd";
    public static final String today_rate = Api + "today_rate";
    public static final String info = Api + "info";
    public static final String editinfo = Api + "editinfo";

    public static final String bank = Api + "bank";
    public static final String get_common_payee = Api + "get_common_payee";
    public static final String add_common_payee = Api + "add_common_payee";
    public static final String delete = Api + "del_common_payee";

    public static final String history = Api + "history";
    public static final String all_check = Api + "all_check";
    public static final String check_user_point = Api + "user_point";
    public static final String next_check = Api + "next_check";
    public static final String remit = Api + "remit";
    public static final String coupon = Api + "coupon";
    public static final String pay = Api + "pay";

    public static final String username_autofill = Api + "username_autofill";
    public static final String change_phone_with_verify_code = Api + "change_phone_with_verify_code";

    // qrcode and pay_success are matched against URLs in WebFragment's WebViewClient; shop_fami,
    // shop_ok and shop_hilife are compared with its type argument.
    public static final String qrcode = "api/qrcode/";
    public static final String pay_success = "pay-success";
    public static final String shop_711 = "711";
    public static final String shop_fami = "fami";
    public static final String shop_ok = "ok";
    public static final String shop_hilife = "hilife";

    // The value of the reply's "status" field that every check method treats as success.
    public static final String OK = "100";

    // Returns true only when the activity is not finishing, the reply is non-empty and status
    // equals OK. For example, {"status":"100"} gives true, {"status":"2","msg":"x"} gives false
    // and a dialog saying x, and {} gives false and the time-out dialog. A finishing activity gets
    // false and no dialog.
    public static Boolean check(Context context, JSONObject json) {
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) return false;
        if (json.length() > 0) {
            if (json.optString("status").equals(OK)) return true;
            activity.runOnUiThread(() -> {
                // The button label comes from the language pack, with the string resource used
                // when that lookup is empty; every dialog here does the same.
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(json.optString("msg"))
                        .setPositiveButton(ok, null)
                        .show();
            });
        } else {
            activity.runOnUiThread(() -> {
                String time_out = MyString.get(context, "time_out");
                if (time_out.isEmpty()) time_out = context.getString(R.string.time_out);
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(time_out)
                        .setPositiveButton(ok, null)
                        .show();
            });
        }
        return false;
    }

    // Run by check_and_show when the user presses OK on the success dialog.
    public interface callback {
        void onClick();
    }

    // Unlike check, shows the reply's msg whatever its status, or the time-out text for an empty
    // reply, and returns nothing.
    public static void show(Context context, JSONObject json) {
        AppCompatActivity activity = (AppCompatActivity) context;
        if (json.length() > 0) {
            if (activity.isFinishing()) return;
            activity.runOnUiThread(() -> {
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(json.optString("msg"))
                        .setPositiveButton(ok, null)
                        .show();
            });
        } else {
            if (activity.isFinishing()) return;
            activity.runOnUiThread(() -> {
                String time_out = MyString.get(context, "time_out");
                if (time_out.isEmpty()) time_out = context.getString(R.string.time_out);
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(time_out)
                        .setPositiveButton(ok, null)
                        .show();
            });
        }
    }

    // On success the dialog cannot be cancelled, so the callback (skipped when null) runs only
    // through OK. A failed status shows a cancelable dialog with msg, and an empty reply shows the
    // time-out text.
    public static void check_and_show(Context context, JSONObject json, callback callback) {
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) return;
        if (json.length() > 0) {
            if (json.optString("status").equals(OK)) activity.runOnUiThread(() -> {
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setMessage(json.optString("msg"))
                        .setPositiveButton(ok, (dialog, which) -> {
                            if (callback != null) callback.onClick();
                        })
                        .show();
            }); else activity.runOnUiThread(() -> {
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(json.optString("msg"))
                        .setPositiveButton(ok, null)
                        .show();
            });
        } else {
            activity.runOnUiThread(() -> {
                String time_out = MyString.get(context, "time_out");
                if (time_out.isEmpty()) time_out = context.getString(R.string.time_out);
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(time_out)
                        .setPositiveButton(ok, null)
                        .show();
            });
        }
    }

    // A quiet form of check: for a non-empty reply, a non-OK status returns false with no dialog.
    // Only an empty reply shows the time-out message.
    public static Boolean only_check(Context context, JSONObject json) {
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) return false;
        if (json.length() > 0) {
            return json.optString("status").equals(OK);
        } else {
            activity.runOnUiThread(() -> {
                String time_out = MyString.get(context, "time_out");
                if (time_out.isEmpty()) time_out = context.getString(R.string.time_out);
                String ok = MyString.get(context, "ok");
                if (ok.isEmpty()) ok = context.getString(R.string.ok);
                new AlertDialog.Builder(context)
                        .setMessage(time_out)
                        .setPositiveButton(ok, null)
                        .show();
            });
        }
        return false;
    }

    // Sends the map as a form-encoded POST. Null values are skipped, and a null or empty map sends
    // an empty form. execute blocks, so this must run off the main thread, where Android forbids
    // network calls.
    public static JSONObject post(String url, HashMap<String, String> hashMap) {
        FormBody.Builder builder = new FormBody.Builder();
        if (hashMap != null && hashMap.size() > 0) {
            for (String key : hashMap.keySet()) {
                String value = hashMap.get(key);
                if (value != null) builder.add(key, value);
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        try {
            // A new client with 30-second connect, read and write timeouts is built for each call.
            Response response = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
                    .newCall(request)
                    .execute();
            ResponseBody body = response.body();
            // Whatever the HTTP status, the body text is parsed as JSON. Text that does not parse
            // throws JSONException, which the catch turns into an empty object.
            if (body != null) {
                String text = body.string();
                Log.i("ted", "url = " + url);
                // only the field names, values may hold passwords
                Log.w("ted", "hashMap = " + (hashMap == null ? null : hashMap.keySet()));
                MyTool.LOG(text);
                return new JSONObject(text);
            } else return new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    // Multipart version of post: string fields first, then one part per non-null file. Each file
    // goes under its map key with the file's own name and the image/jpg media type, whatever the
    // file holds.
    public static JSONObject postFile(String url, HashMap<String, String> hashMap, HashMap<String, File> fileMap) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (hashMap != null && hashMap.size() > 0) {
            for (String key : hashMap.keySet()) {
                String value = hashMap.get(key);
                if (value != null) builder.addFormDataPart(key, value);
            }
        }
        if (fileMap != null && fileMap.size() > 0) {
            for (String key : fileMap.keySet()) {
                File file = fileMap.get(key);
                if (file != null) {
                    RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/jpg"));
                    builder.addFormDataPart(key, file.getName(), fileBody);
                }
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        try {
            Response response = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
                    .newCall(request)
                    .execute();
            ResponseBody body = response.body();
            if (body != null) {
                String text = body.string();
                Log.w("ted", "url = " + url);
                // only the field names, values may hold passwords
                Log.w("ted", "hashMap = " + (hashMap == null ? null : hashMap.keySet()));
                Log.w("ted", "fileMap = " + fileMap);
                MyTool.LOG(text);
                return new JSONObject(text);
            } else return new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
