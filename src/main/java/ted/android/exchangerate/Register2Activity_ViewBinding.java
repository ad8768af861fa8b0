/*
 * Connects Register2Activity's fields and click handlers to views in its layout and later removes
 * those links. The constructor finds each required view under source, casts it into the activity
 * field, and for clickable views attaches a DebouncingOnClickListener that calls the matching
 * handler method. Each clickable view is also kept in its own field so unbind() can detach the
 * listener. unbind() clears the activity's view fields and the listeners, and can be called only
 * once.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Register2Activity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind(), which uses the null value to detect a
     * second call.
     */
    private Register2Activity target;

    /**
     * Each of these View fields holds one clickable view, kept only so unbind() can remove its
     * listener.
     */
    private View view7f08009c;

    private View view7f0800da;

    private View view7f0800fb;

    private View view7f080165;

    private View view7f0801e6;

    private View view7f0801f8;

    private View view7f080163;

    private View view7f08029e;

    private View view7f08029f;

    private View view7f0802a0;

    private View view7f08006c;

    private View view7f0802b6;

    /**
     * Uses the window's decor view as the root, so lookups search the whole window; the activity's
     * onCreate calls bind after setContentView, so the views already exist.
     */
    public Register2Activity_ViewBinding(Register2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Register2Activity_ViewBinding(final Register2Activity target, View source) {
        this.target = target;

        // Reused for each lookup that also needs a click listener.
        View view;
        // findRequiredViewAsType throws if the id is not found or the view has another type, and
        // the description string names the field in that message.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
        target.arc = Utils.findRequiredViewAsType(source, R.id.arc, "field 'arc'", AppCompatEditText.class);
        // For a view that is both a field and a click target, it is found once, cast into the
        // field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.limit, "field 'limit' and method 'limit'");
        target.limit = Utils.castView(view, R.id.limit, "field 'limit'", AppCompatTextView.class);
        view7f080163 = view;
        // The debouncing listener ignores further clicks until its posted reset runs, so a fast
        // double tap calls limit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.limit();
            }
        });
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
        target.password_again = Utils.findRequiredViewAsType(source, R.id.password_again, "field 'password_again'", AppCompatEditText.class);
        target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.upload1, "field 'upload1' and method 'upload1'");
        target.upload1 = Utils.castView(view, R.id.upload1, "field 'upload1'", AppCompatImageView.class);
        view7f08029e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload1();
            }
        });
        view = Utils.findRequiredView(source, R.id.upload2, "field 'upload2' and method 'upload2'");
        target.upload2 = Utils.castView(view, R.id.upload2, "field 'upload2'", AppCompatImageView.class);
        view7f08029f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload2();
            }
        });
        view = Utils.findRequiredView(source, R.id.upload3, "field 'upload3' and method 'upload3'");
        target.upload3 = Utils.castView(view, R.id.upload3, "field 'upload3'", AppCompatImageView.class);
        view7f0802a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload3();
            }
        });
        // Bound by type only here; its sign listener is attached later in setSign().
        target.signBoard = Utils.findRequiredViewAsType(source, R.id.signBoard, "field 'signBoard'", SignBoard.class);
        view = Utils.findRequiredView(source, R.id.whats, "field 'whats' and method 'whats'");
        target.whats = Utils.castView(view, R.id.whats, "field 'whats'", AppCompatImageView.class);
        view7f0802b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.whats();
            }
        });
        // clear, register, fb, line, phone, back and down have handlers but no activity field, so
        // only the stored view reference is needed.
        view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
        view7f08009c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
        // register() also applies its own 5000 ms throttle on top of this debounce.
        view = Utils.findRequiredView(source, R.id.register, "method 'register'");
        view7f0801f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.fb, "method 'fb'");
        view7f0800fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fb();
            }
        });
        view = Utils.findRequiredView(source, R.id.line, "method 'line'");
        view7f080165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.line();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone, "method 'phone'");
        view7f0801e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phone();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        view7f08006c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.down, "method 'down'");
        view7f0800da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.down();
            }
        });
    }

    @Override
    public void unbind() {
        Register2Activity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in the activity that touches these view fields sees null.
        target.scrollView = null;
        target.name = null;
        target.arc = null;
        target.limit = null;
        target.password = null;
        target.password_again = null;
        target.intro = null;
        target.upload1 = null;
        target.upload2 = null;
        target.upload3 = null;
        target.signBoard = null;
        target.whats = null;

        // Removing each listener drops the reference back to target held by each anonymous
        // listener; the view fields are then cleared as well.
        view7f080163.setOnClickListener(null);
        view7f080163 = null;
        view7f08029e.setOnClickListener(null);
        view7f08029e = null;
        view7f08029f.setOnClickListener(null);
        view7f08029f = null;
        view7f0802a0.setOnClickListener(null);
        view7f0802a0 = null;
        view7f0802b6.setOnClickListener(null);
        view7f0802b6 = null;
        view7f08009c.setOnClickListener(null);
        view7f08009c = null;
        view7f0801f8.setOnClickListener(null);
        view7f0801f8 = null;
        view7f0800fb.setOnClickListener(null);
        view7f0800fb = null;
        view7f080165.setOnClickListener(null);
        view7f080165 = null;
        view7f0801e6.setOnClickListener(null);
        view7f0801e6 = null;
        view7f08006c.setOnClickListener(null);
        view7f08006c = null;
        view7f0800da.setOnClickListener(null);
        view7f0800da = null;
    }
}
