/*
 * Wires MainActivity's login layout to the activity. It stores four views in the activity's fields
 * and attaches debouncing click listeners that call eight handlers: whats, forget, register,
 * login, telephone, left, fb and line. unbind clears those fields and listeners and may run only
 * once.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private MainActivity target;

    /**
     * Every clicked view is kept here so unbind can remove its listener, even when the activity
     * has no field for it.
     */
    private View whatsView;
    private View forgetView;
    private View registerView;
    private View loginView;
    private View telephoneView;
    private View leftView;
    private View fbView;
    private View lineView;

    /**
     * Searches the whole window from the decor view, so the activity's content view must already
     * be set.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // These three fields get no listener. The activity reads them directly when saving,
        // validating and sending login data.
        target.arc = Utils.findRequiredViewAsType(source, R.id.arc, "field 'arc'", AppCompatEditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
        target.remember = Utils.findRequiredViewAsType(source, R.id.remember, "field 'remember'", AppCompatCheckBox.class);
        // whats is both stored as a field, so onCreate can hide it, and given a click handler.
        view = Utils.findRequiredView(source, R.id.whats, "field 'whats' and method 'whats'");
        target.whats = Utils.castView(view, R.id.whats, "field 'whats'", AppCompatImageView.class);
        whatsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.whats();
            }
        });
        // forget, register and login each call their own no-argument handler on the activity.
        view = Utils.findRequiredView(source, R.id.forget, "method 'forget'");
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forget();
            }
        });
        view = Utils.findRequiredView(source, R.id.register, "method 'register'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.register();
            }
        });
        // The debouncing listener drops a quick second tap, so login does not start two requests
        // and two progress dialogs.
        view = Utils.findRequiredView(source, R.id.login, "method 'login'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
        telephoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.telephone();
            }
        });
        view = Utils.findRequiredView(source, R.id.left, "method 'left'");
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.left();
            }
        });
        view = Utils.findRequiredView(source, R.id.fb, "method 'fb'");
        fbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fb();
            }
        });
        view = Utils.findRequiredView(source, R.id.line, "method 'line'");
        lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.line();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call fails here because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are cleared before the listeners are detached.
        target.arc = null;
        target.password = null;
        target.remember = null;
        target.whats = null;

        // Each listener's inner class refers to the activity, so removing it lets the activity be
        // released.
        whatsView.setOnClickListener(null);
        whatsView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        telephoneView.setOnClickListener(null);
        telephoneView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        fbView.setOnClickListener(null);
        fbView = null;
        lineView.setOnClickListener(null);
        lineView = null;
    }
}
