/*
 * Shows a contract page in a WebView and lets the user pay for a remittance at a chosen store.
 * onAttach and onCreateView store the context and the WebView, and onActivityCreated reads the
 * token and loads the pdf URL. The pay button opens ChooseDialogFragment, whose pick builds the
 * store's payment URL for WebFragment.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import ted.android.exchangerate.my.Api;

/**
 * Shows the remittance contract (argument "pdf"). Pay lets the user pick a store, then opens that
 * store's payment page for the remittance (argument "token") in WebFragment.
 */
public class PdfFragment extends Fragment {

    /**
     * Same order as the images of ChooseDialogFragment: 7-11, FamilyMart, OK, Hi-Life.
     */
    private final String[] shopS = {Api.shop_711, Api.shop_fami, Api.shop_ok, Api.shop_hilife};

    private Context context;
    private WebView webView;
    /**
     * Read from the arguments in onActivityCreated and used only to build the payment URL.
     */
    private String token;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        webView = view.findViewById(R.id.webView);
        view.findViewById(R.id.pay_shop).setOnClickListener(v -> pay());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
            // Setting a WebViewClient makes the WebView follow links itself instead of handing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(bundle.getString("pdf"));
        }
    }

    private void pay() {
        ChooseDialogFragment fragment = new ChooseDialogFragment(context, position -> {
            // A negative position means no store, so nothing opens.
            if (position < 0) return;
            Bundle bundle = new Bundle();
            // For position 1 the URL is Api.pay + "?token=" + token + "&type=" + Api.shop_fami,
            // and the type argument repeats that shop value.
            bundle.putString("web", Api.pay + "?token=" + token + "&type=" + shopS[position]);
            bundle.putString("type", shopS[position]);
            Fragment webFragment = new WebFragment();
            webFragment.setArguments(bundle);
            ((IndexActivity) context).replaceFragment(webFragment);
        });
        // The dialog is tagged with its simple class name, ChooseDialogFragment.
        fragment.show(getParentFragmentManager(), fragment.getClass().getSimpleName());
    }
}
