/*
 * Connects a QRCodeActivity to its layout. The constructor fills the activity's web view field and
 * attaches debounced click listeners to the cancel and telephone views, which call the activity's
 * cancel() and telephone(); unbind() undoes this.
 */
package ted.android.exchangerate;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QRCodeActivity_ViewBinding implements Unbinder
{
    @Override
    public void unbind() {
        // unbind can succeed only once: the nulled target marks the bindings as cleared, so a
        // second call throws.
        final QRCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.telephoneView.setOnClickListener(null);
        this.telephoneView = null;
    }

    private QRCodeActivity target;

    private View cancelView;
    private View telephoneView;


    public QRCodeActivity_ViewBinding(QRCodeActivity target) {
        // Without an explicit root, the lookups search the activity window's decor view, so this
        // form only works after setContentView().
        this(target, target.getWindow().getDecorView());
    }

    public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
        this.target = target;


        // A missing id or a wrong view type throws, and the message names 'webView'.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        this.cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        this.cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
        this.telephoneView = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
        this.telephoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.telephone();
            }
        });
    }

}
