/*
 * Lets the user pick one of four countries once the camera and storage permissions are granted,
 * and checks the server's version information before moving on. When all three permissions are
 * held, auto() queries the version endpoint in the background. If a user ID is already saved and
 * no newer forced version exists, it goes straight to IndexActivity. Tapping a country runs the
 * same version check, then login() saves the country, fetches its language pack and opens
 * MainActivity. Both paths block the screen with a progress dialog during the network call and
 * show a non-cancelable update dialog when the server's version is newer than 4.10.
 */
package ted.android.exchangerate;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class ChooseActivity extends AppCompatActivity {

    /**
     * Alias for this, so lambdas and listeners below can pass the activity itself as the Context.
     */
    private final AppCompatActivity This = this;

    /**
     * Request code shared by every permission request here and matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION = 9487;
    /**
     * All three permissions are always requested together, even when only one of them is missing.
     */
    private final String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        ButterKnife.bind(This);
        AppCompatImageView country1 = findViewById(R.id.country1);
        AppCompatImageView country2 = findViewById(R.id.country2);
        AppCompatImageView country3 = findViewById(R.id.country3);
        AppCompatImageView country4 = findViewById(R.id.country4);
        // Each image passes its number, 1 to 4, which login() later stores as the chosen country.
        country1.setOnClickListener(view -> {
            version(1);
        });
        country2.setOnClickListener(view -> {
            version(2);
        });
        country3.setOnClickListener(view -> {
            version(3);
        });
        country4.setOnClickListener(view -> {
            version(4);
        });
        // The permission check runs on every creation; the automatic version check starts only
        // once all permissions are granted, either here or in onRequestPermissionsResult.
        check();
    }

    private void check(){
        int camera = ActivityCompat.checkSelfPermission(This, Manifest.permission.CAMERA);
        int readStorage = ActivityCompat.checkSelfPermission(This,Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ActivityCompat.checkSelfPermission(This,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The three branches share one outcome: any missing permission requests the full set, and
        // auto() runs only when all three are granted.
        if(camera!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(This,permission,PERMISSION);
        }else if(readStorage!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(This,permission,PERMISSION);
        }else if(writeStorage!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(This,permission,PERMISSION);
        }else{
            auto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop below sets allGranted to true only if every result is granted, and it stops at
        // the first denial. An empty grantResults array, which happens when the request is
        // interrupted, leaves the screen as it is.
        switch (requestCode){
            case PERMISSION:
                if(grantResults.length>0){
                    boolean allGranted = false;
                    for(int i = 0 ; i < grantResults.length ; i++){
                        if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                            // shouldShowRequestPermissionRationale returns false once the user has
                            // chosen not to be asked again, so in that case no dialog appears and
                            // the screen stays as it is.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(This,permissions[i])){
                                show();
                            }
                            allGranted = false;
                            break;
                        }else {
                            allGranted = true;
                        }
                    }
                    if(allGranted){
                        auto();
                    }
                }
                break;
        }
    }

    private void show(){
        // Skips the dialog when the activity is already closing, so no window is attached to an
        // activity that is going away.
        if(This.isFinishing()){
            return;
        }
        new AlertDialog.Builder(This)
                .setMessage(getString(R.string.permission))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Asking again restarts the same flow, so the answer comes back to
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(This,permission,PERMISSION);
                })
                .show();
    }

    @SuppressWarnings("Convert2Lambda")
    private void auto() {
        // The dialog is not cancelable, so the screen stays blocked until the background thread
        // dismisses it at the end.
        ProgressDialog progressDialog = new ProgressDialog(This);
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.version, null);
            // Only a response that Api.check accepts is read; any other response just ends with
            // the progress dialog being closed.
            if (Api.check(This, jObject)) {
                try {
                    // A false force flag, or a true one with a server version not newer than 4.10,
                    // leads to the saved-ID check; only a forced newer version shows the update
                    // dialog. For example, "4.9" is not newer than "4.10", so it does not prompt.
                    if (jObject.getBoolean("android_force_update")) {
                        //逐段比較版本號
                        if (!isNewer(jObject.getString("android_show_version"), "4.10")) {
                            // Without a saved ID nothing happens here, and the user stays on this
                            // screen to pick a country.
                            if (!MySave.getID(This).isEmpty()) {
                                startActivity(new Intent(This, IndexActivity.class));
                                finish();
                            }
                        } else {
                            // Dialogs must be built on the UI thread, so this part is posted
                            // there.
                            runOnUiThread(() -> {
                                // Each text comes from MyString first and falls back to the
                                // bundled string resource when MyString returns an empty string.
                                String update = MyString.get(This, "update");
                                if (update.isEmpty()) {
                                    update = getString(R.string.update);
                                }
                                String ok = MyString.get(This, "ok");
                                if (ok.isEmpty()) {
                                    ok = getString(R.string.ok);
                                }
                                String cancel = MyString.get(This, "cancel");
                                if (cancel.isEmpty()) {
                                    cancel = getString(R.string.cancel);
                                }
                                // Checked after the texts are loaded and right before building,
                                // since the activity may have started finishing while the request
                                // ran.
                                if (This.isFinishing()) {
                                    return;
                                }
                                new AlertDialog.Builder(This)
                                        .setMessage(update)
                                        .setCancelable(false)
                                        .setPositiveButton(ok, (dialog, which) -> {
                                            // Both buttons finish the activity, so a forced update
                                            // never lets the user get past this screen.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyTool.getPlayUrl())));
                                            finish();
                                        })
                                        .setNegativeButton(cancel, (dialog, which) -> {
                                            finish();
                                        })
                                        .show();
                            });
                        }
                    } else {
                        if (!MySave.getID(This).isEmpty()) {
                            startActivity(new Intent(This, IndexActivity.class));
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A missing or wrongly typed field lands here; its message is shown through
                    // MyTool, and the progress dialog is still closed below.
                    e.printStackTrace();
                    MyTool.show(This, e.getMessage());
                }
            }
            progressDialog.dismiss();
        }).start();
    }

    @SuppressWarnings("Convert2Lambda")
    private void version(int country){
        // Unlike in auto(), on success this dialog is handed to login() and closed there, so it
        // stays up across both requests.
        ProgressDialog progressDialog = new ProgressDialog(This);
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.version,null);
            if(Api.check(This,jObject)) {
                try {
                    if (jObject.getBoolean("android_force_update")) {
                        // Same comparison as in auto(): the user may continue only when the server
                        // version is not newer than 4.10.
                        if (!isNewer(jObject.getString("android_show_version"), "4.10")) {
                            runOnUiThread(() -> {
                                login(country,progressDialog);
                            });
                        } else {
                            runOnUiThread(() -> {
                                // Closed before the update dialog is built so the two dialogs
                                // don't stack.
                                progressDialog.dismiss();
                                String update = MyString.get(This,"update");
                                if (update.isEmpty()) {
                                    update = getString(R.string.update);
                                }
                                String ok = MyString.get(This,"ok");
                                if (ok.isEmpty()) {
                                    ok = getString(R.string.ok);
                                }
                                String cancel = MyString.get(This,"cancel");
                                if (cancel.isEmpty()) {
                                    cancel = getString(R.string.cancel);
                                }
                                if(This.isFinishing()){
                                    return;
                                }
                                new AlertDialog.Builder(This)
                                        .setMessage(update)
                                        .setCancelable(false)
                                        .setPositiveButton(ok, (dialog, which) -> {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyTool.getPlayUrl())));
                                            finish();
                                        })
                                        .setNegativeButton(cancel, (dialog, which) -> {
                                            finish();
                                        })
                                        .show();
                            });
                        }
                    }else {
                        runOnUiThread(() -> {
                            login(country,progressDialog);
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyTool.show(This,e.getMessage());
                    // Every failure path dismisses on the UI thread so the screen is not left
                    // blocked.
                    runOnUiThread(progressDialog::dismiss);
                }
            }else{
                runOnUiThread(progressDialog::dismiss);
            }
        }).start();
    }

    /**
     * Compares dotted version numbers part by part, so "5.1" is newer than "4.10".
     */
    private static boolean isNewer(String version, String local) {
        // Parts are split on literal dots, and each must parse as an int. A shorter string counts
        // its missing parts as 0, so "4.10.1" is newer than "4.10" (third part 1 > 0), and equal
        // strings return false.
        String[] v = version.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(v.length, l.length); i++) {
            int a = i < v.length ? Integer.parseInt(v[i]) : 0;
            int b = i < l.length ? Integer.parseInt(l[i]) : 0;
            // The first differing part decides and later parts are not looked at; "4.9" against
            // "4.10" returns false here because 9 < 10.
            if (a != b) return a > b;
        }
        return false;
    }

    private void login(int country,ProgressDialog progressDialog){
        // The country is saved before the request, so it stays stored even when the language pack
        // fails to load.
        MySave.setCountry(This,country);
        HashMap<String,String> map = new HashMap<>();
        // The lang value is read from MyTool.getCountry right after the country is saved.
        map.put("lang", MyTool.getCountry(This));
        new Thread(() -> {
            JSONObject jObject = Api.post(Api.langpack, map);
            if (Api.check(This, jObject)) {
                JSONObject data = jObject.optJSONObject("data");
                // Without a data object the dialog is closed and the user stays on this screen.
                if (data == null) {
                    progressDialog.dismiss();
                    return;
                }
                // The language pack is stored as one JSON string before MainActivity opens.
                MySave.setLanguage(This, data.toString());
                startActivity(new Intent(This, MainActivity.class));
                finish();
            }
            progressDialog.dismiss();
        }).start();
    }
}
