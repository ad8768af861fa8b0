/*
 * Binds InfoFragment's views inside the fragment's inflated root. It fills the fragment's two view
 * fields and routes telephone clicks to telephone(). unbind clears the fields and the listener,
 * and may be called only once.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfoFragment_ViewBinding implements Unbinder {
    private InfoFragment target;

    private View telephoneView;

    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different class.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", VideoEnabledWebView.class);
        target.fullLayout = Utils.findRequiredViewAsType(source, R.id.fullLayout, "field 'fullLayout'", ConstraintLayout.class);
        View view = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
        telephoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.telephone();
            }
        });
    }

    @Override
    public void unbind() {
        InfoFragment target = this.target;
        // This check makes a repeated unbind fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.fullLayout = null;

        // Removing the listener drops the reference that its inner class holds to the fragment.
        telephoneView.setOnClickListener(null);
        telephoneView = null;
    }
}
