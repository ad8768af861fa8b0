/*
 * Wires IndexActivity's layout to the activity. The constructor looks up thirteen clickable views
 * and one plain container in the given root. It stores six of them in the activity's fields, and
 * sends every click either to the shared onClick(View) or to the whats, fb or line handler. unbind
 * reverses all of it: it clears the activity's fields, detaches each listener and drops the
 * binding's own view references. unbind may run only once per binding.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IndexActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set to null by unbind, and a null value here is how a second
     * unbind call is detected.
     */
    private IndexActivity target;

    /**
     * The clicked views are kept here, including those with no field on the activity, so that
     * unbind can remove their listeners later.
     */
    private View rateView;
    private View payView;
    private View historyView;
    private View peopleView;
    private View whatsView;
    private View fbView;
    private View lineView;
    private View bottomRateView;
    private View infoView;
    private View bottomInfoView;
    private View bottomPayView;
    private View bottomHistoryView;
    private View bottomMyView;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run;
     * otherwise findRequiredView finds nothing and throws.
     */
    public IndexActivity_ViewBinding(IndexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IndexActivity_ViewBinding(final IndexActivity target, View source) {
        this.target = target;

        View view;
        // The container is only stored, with no listener. InfoFragment hides it while its video is
        // fullscreen and shows it again afterwards.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.rate, "field 'rate' and method 'onClick'");
        // castView throws if the found view is not an AppCompatImageView. InfoFragment later sets
        // the images of rate, pay, history and people through these fields.
        target.rate = Utils.castView(view, R.id.rate, "field 'rate'", AppCompatImageView.class);
        rateView = view;
        // The debouncing listener ignores a click that comes too soon after an earlier one. This
        // keeps a quick double tap from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Ten views share this single handler, so the activity's onClick has to tell them
                // apart by the id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", AppCompatImageView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onClick'");
        target.history = Utils.castView(view, R.id.history, "field 'history'", AppCompatImageView.class);
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.people, "field 'people' and method 'onClick'");
        target.people = Utils.castView(view, R.id.people, "field 'people'", AppCompatImageView.class);
        peopleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike the four icons above, whats calls its own no-argument handler instead of the
        // shared onClick.
        view = Utils.findRequiredView(source, R.id.whats, "field 'whats' and method 'whats'");
        target.whats = Utils.castView(view, R.id.whats, "field 'whats'", AppCompatImageView.class);
        whatsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.whats();
            }
        });
        // fb and line have no activity field. The lookup only checks that the view exists and
        // attaches the click handler.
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
        // The bottom bar views, plus info, send their clicks to the same onClick(View) as the top
        // icons.
        view = Utils.findRequiredView(source, R.id.bottom_rate, "method 'onClick'");
        bottomRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.info, "method 'onClick'");
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_info, "method 'onClick'");
        bottomInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_pay, "method 'onClick'");
        bottomPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_history, "method 'onClick'");
        bottomHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_my, "method 'onClick'");
        bottomMyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        IndexActivity target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the teardown steps, so the binding stops referring to the activity even
        // if a later step throws.
        this.target = null;

        // Nulling the fields stops the activity from holding views that may outlive its layout.
        target.view = null;
        target.rate = null;
        target.pay = null;
        target.history = null;
        target.people = null;
        target.whats = null;
        // Each listener's inner class refers to the activity, so it is removed from the view
        // before the view reference is dropped.
        rateView.setOnClickListener(null);
        rateView = null;
        payView.setOnClickListener(null);
        payView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        peopleView.setOnClickListener(null);
        peopleView = null;
        whatsView.setOnClickListener(null);
        whatsView = null;
        fbView.setOnClickListener(null);
        fbView = null;
        lineView.setOnClickListener(null);
        lineView = null;
        bottomRateView.setOnClickListener(null);
        bottomRateView = null;
        infoView.setOnClickListener(null);
        infoView = null;
        bottomInfoView.setOnClickListener(null);
        bottomInfoView = null;
        bottomPayView.setOnClickListener(null);
        bottomPayView = null;
        bottomHistoryView.setOnClickListener(null);
        bottomHistoryView = null;
        bottomMyView.setOnClickListener(null);
        bottomMyView = null;
    }
}
