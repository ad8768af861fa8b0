/*
 * Shows a payment page in a WebView and turns its final redirect into native screens.
 * onActivityCreated shows a non-cancelable loading dialog, reads the "web" URL and "type"
 * arguments, then calls setWebView to configure the WebView and load the URL. The dialog field is
 * shared: the type check, an intercepted pay_success URL or onDestroyView may dismiss it. A URL
 * starting with Api.pay_success either opens QRCodeActivity with an image address or shows the
 * shop payment number, expiry and optional remark, and after OK the host IndexActivity moves to
 * HistoryFragment.
 */
package ted.android.exchangerate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class WebFragment extends Fragment {

    @BindView(R.id.webView)
    WebView webView;

    private final Fragment fragment = this;
    /**
     * The host activity, saved in onAttach. It is later cast to IndexActivity and
     * AppCompatActivity, so this fragment must be attached to an IndexActivity.
     */
    private Context context;
    /**
     * web is the URL to load, and type decides whether the loading dialog closes at once. colon
     * separates each label from its value in the result message.
     */
    private String web, type, colon;
    private ProgressDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // Binding here fills webView and wires the telephone click, so webView is set before
        // onActivityCreated uses it.
        ButterKnife.bind(fragment, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is shown before the arguments are checked. With no arguments nothing loads,
        // and the dialog stays up until onDestroyView dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(R.string.loading));
        dialog.setMessage(context.getString(R.string.waiting));
        dialog.setCancelable(false);
        dialog.show();
        colon = context.getString(R.string.colon);
        Bundle bundle = getArguments();
        if (bundle != null) {
            web = bundle.getString("web");
            type = bundle.getString("type");
            setWebView();
        }
    }

    /**
     * Needs a non-null type argument, because type.equals runs first. For the fami, ok and hilife
     * types the loading dialog closes at once; for any other type it stays up until a pay_success
     * URL arrives.
     */
    private void setWebView() {
        if (type.equals(Api.shop_fami) || type.equals(Api.shop_ok) || type.equals(Api.shop_hilife)) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Both shouldOverrideUrlLoading overloads hold the same logic. WebView calls the String
        // version on older platforms and the WebResourceRequest version from API 24, so a change
        // must be made in both.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w("ted", "url = " + url);
                // Returning true keeps the WebView from loading the pay_success URL. Any other URL
                // goes to super, which returns false so the WebView loads it itself.
                if (url.startsWith(Api.pay_success)) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    if (url.contains(Api.qrcode)) {
                        String qrCodeUrl = url.substring(url.indexOf("url=") + 4);
                        if (!qrCodeUrl.startsWith(Api.http)) qrCodeUrl = Api.http + qrCodeUrl;
                        Intent intent = new Intent(context, QRCodeActivity.class);
                        intent.putExtra("url", qrCodeUrl);
                        startActivity(intent);
                        ((IndexActivity)context).removeAll();
                    } else {
                        // PaymentNo must come before the first "&". For
                        // "pay-success?PaymentNo=123&ExpireDate=X&msg=a%20b", shopNo is "123" and
                        // query is "ExpireDate=X&msg=a%20b".
                        String shopNo = url.substring(url.indexOf("PaymentNo=") + 10, url.indexOf("&"));
                        String query = url.substring(url.indexOf("&") + 1);
                        String shop = MyString.get(context, "shop") + colon + shopNo;
                        String message;
                        // Adding 11 skips the "ExpireDate=" key. ExpireDate is expected to be the
                        // first query field, so in the example expireStart is 11.
                        int expireStart = query.indexOf("ExpireDate=") + 11;
                        // With a msg field the expiry runs up to the next "&", giving "X". The
                        // remark is the text after "msg=", "a%20b", which is URL-decoded as UTF-8
                        // to "a b" and added only when not blank. Without msg, the expiry is the
                        // rest of the query.
                        if (query.contains("msg=")) {
                            message = shop + "\n" + MyString.get(context, "payment_expire") + colon + query.substring(expireStart, query.indexOf("&"));
                            String msg = query.substring(query.indexOf("&") + 1);
                            msg = msg.substring(msg.indexOf("msg=") + 4);
                            if (!TextUtils.isEmpty(msg.trim())) {
                                try {
                                    msg = URLDecoder.decode(msg, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                message = message + "\n" + MyString.get(context, "remark") + colon + msg;
                            }
                        } else
                            message = shop + "\n" + MyString.get(context, "payment_expire") + colon + query.substring(expireStart);
                        // 背景
                        if (((AppCompatActivity)context).isFinishing()) return true;
                        // A finishing activity gets no dialog, but the URL is still reported as
                        // handled. The dialog cannot be cancelled, so only OK closes it, calling
                        // removeAll and then showing HistoryFragment.
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    ((IndexActivity)context).removeAll();
                                    ((IndexActivity)context).replaceFragment(new HistoryFragment());
                                })
                                .show();
                    }
                    return true;
                } else return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("ted", "url = " + request.getUrl().toString());
                String url = request.getUrl().toString();
                if (url.startsWith(Api.pay_success)) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    if (url.contains(Api.qrcode)) {
                        String qrCodeUrl = url.substring(url.indexOf("url=") + 4);
                        if (!qrCodeUrl.startsWith(Api.http)) qrCodeUrl = Api.http + qrCodeUrl;
                        Intent intent = new Intent(context, QRCodeActivity.class);
                        intent.putExtra("url", qrCodeUrl);
                        startActivity(intent);
                        ((IndexActivity)context).removeAll();
                    } else {
                        String shopNo = url.substring(url.indexOf("PaymentNo=") + 10, url.indexOf("&"));
                        String query = url.substring(url.indexOf("&") + 1);
                        String shop = MyString.get(context, "shop") + colon + shopNo;
                        String message;
                        int expireStart = query.indexOf("ExpireDate=") + 11;
                        if (query.contains("msg=")) {
                            message = shop + "\n" + MyString.get(context, "payment_expire") + colon + query.substring(expireStart, query.indexOf("&"));
                            String msg = query.substring(query.indexOf("&") + 1);
                            msg = msg.substring(msg.indexOf("msg=") + 4);
                            if (!TextUtils.isEmpty(msg.trim())) {
                                try {
                                    msg = URLDecoder.decode(msg, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                message = message + "\n" + MyString.get(context, "remark") + colon + msg;
                            }
                        } else
                            message = shop + "\n" + MyString.get(context, "payment_expire") + colon + query.substring(expireStart);
                        // 背景
                        if (((AppCompatActivity)context).isFinishing()) return true;
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    ((IndexActivity)context).removeAll();
                                    ((IndexActivity)context).replaceFragment(new HistoryFragment());
                                })
                                .show();
                    }
                    return true;
                } else return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Settings are applied before loadUrl so the first load uses them. JavaScript and popup
        // windows are on, zoom and wide viewport are on, and caching is off so each load goes to
        // the network. Mixed content follows compatibility mode, and media may autoplay.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(web);
    }

    @OnClick(R.id.telephone) void telephone() {
        MyTool.phoneCall(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view, which would leak
        // its window.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
