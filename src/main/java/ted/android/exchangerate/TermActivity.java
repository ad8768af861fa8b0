/*
 * Loads the terms page into the web view with the app's country as the lang query, and the next
 * button checks the agree box before moving on.
 */
package ted.android.exchangerate;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

/**
 * Terms page shown before registering. Next goes on to Register1Activity only while the agree box
 * is ticked, and passes on the extras this screen got (account, password).
 */
public class TermActivity extends AppCompatActivity {

    private final AppCompatActivity This = this;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.check)
    AppCompatCheckBox check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);
        ButterKnife.bind(This);
        // With a WebViewClient set, links on the terms page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Api.agree + "?lang=" + MyTool.getCountry(This));
    }

    @OnClick(R.id.next)
    void next() {
        if (!check.isChecked()) {
            // The message text comes from MyString under the key "check".
            MyTool.show(This, MyString.get(This, "check"));
            return;
        }
        Intent intent = new Intent(This, Register1Activity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing removes the terms screen, so going back from Register1Activity does not return
        // here.
        finish();
    }
}
