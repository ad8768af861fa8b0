/*
 * Shows a web page inside a fragment hosted by IndexActivity. The page address is built from
 * Api.company and the current country code. Once the activity exists, the fragment sets the host's
 * four bottom icons and configures the WebView. It also installs a chrome client whose fullscreen
 * callback switches the host window into immersive mode and back. The fragment relies throughout
 * on its attached context being an IndexActivity. A telephone button starts a phone call through
 * MyTool.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MyTool;

public class InfoFragment extends Fragment {
    /**
     * Alias of the fragment, passed to ButterKnife.bind.
     */
    private final Fragment This=this;
    /**
     * Stored in onAttach and later cast to IndexActivity and AppCompatActivity; any other host
     * activity would cause a ClassCastException.
     */
    private Context context;

    @BindView(R.id.fullLayout)
    ConstraintLayout fullLayout;
    @BindView(R.id.webView)
    VideoEnabledWebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.fragment_info,container,false);
        // Fills webView and fullLayout and attaches the telephone click, so both fields can be
        // used only after this call.
        ButterKnife.bind(This,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because both steps use the host activity, and
        // setWebView also needs the bound views.
        setBottom();
        setWebView();
    }

    /**
     * Sets each of the host's four top icons to its own mipmap image.
     */
    private void setBottom(){
        ((IndexActivity)context).rate.setImageResource(R.mipmap.rate);
        ((IndexActivity)context).pay.setImageResource(R.mipmap.pay);
        ((IndexActivity)context).history.setImageResource(R.mipmap.history);
        ((IndexActivity)context).people.setImageResource(R.mipmap.people);
    }

    private void setWebView(){
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // With LOAD_NO_CACHE the page is fetched from the network on every load, never from the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets an https page load resources over plain http.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Allows media on the page to start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        VideoEnabledWebChromeClient webChromeClient=new VideoEnabledWebChromeClient(webView,fullLayout,null,webView);
        webChromeClient.setContext(context);
        // The client calls this with true when entering fullscreen and false when leaving it.
        webChromeClient.setOnToggledFullscreen(fullscreen -> {
            View mainView=((IndexActivity)context).view;
            Window window=((AppCompatActivity)context).getWindow();
            WindowManager.LayoutParams layoutParams= window.getAttributes();
            if(fullscreen){
                // Sets the two bits with OR; the other branch clears the same bits with AND-NOT,
                // leaving all other window flags unchanged.
                layoutParams.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams.flags|=WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                window.setAttributes(layoutParams);
                // Hides both the status and navigation bars and keeps the layout stable, so the
                // content is not resized.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE);
                // Hiding the activity's main container leaves only the fragment's fullscreen
                // content on screen.
                mainView.setVisibility(View.GONE);
            }
            else{
                layoutParams.flags&=~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams.flags&=~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                window.setAttributes(layoutParams);
                // On leaving fullscreen the bars come back, but dimmed.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                mainView.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(Api.company+MyTool.getCountry(context));
    }

    @OnClick(R.id.telephone)
    void telephone(){
        MyTool.phoneCall(context);
    }
}
