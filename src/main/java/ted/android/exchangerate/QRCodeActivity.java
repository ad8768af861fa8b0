package ted.android.exchangerate;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ted.android.exchangerate.my.MyTool;

/**
 * Shows the payment QR code page given in the "url" extra.
 */
public class QRCodeActivity extends AppCompatActivity {

    private final AppCompatActivity This = this;

    /**
     * Set when this screen opens, so IndexActivity opens the history when the user comes back.
     */
    static boolean isQR = false;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(This);
        isQR = true;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    @OnClick(R.id.telephone)
    void telephone() {
        MyTool.phoneCall(This);
    }
}
