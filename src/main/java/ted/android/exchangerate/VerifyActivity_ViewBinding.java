/*
 * Connects VerifyActivity to its layout. The constructor finds the two edit texts and the whats
 * image and writes them into the activity's fields. It then routes clicks on seven views to the
 * matching handler methods. Each clicked view is kept in its own field so unbind() can remove the
 * listener and drop the reference. Calling unbind() a second time throws.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  private View view7f0802b6;

  private View view7f08006c;

  private View view7f0801e6;

  private View view7f0800fb;

  private View view7f080165;

  private View view7f08021d;

  private View view7f0801b4;

  public VerifyActivity_ViewBinding(VerifyActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run, as
    // it does in VerifyActivity.onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted description
    // names the field in that error.
    target.register_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'register_phone'", AppCompatEditText.class);
    target.verify_code = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verify_code'", AppCompatEditText.class);
    // whats is both a bound field and a click target, so one lookup serves the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.whats, "field 'whats' and method 'whats'");
    target.whats = Utils.castView(view, R.id.whats, "field 'whats'", AppCompatImageView.class);
    view7f0802b6 = view;
    // The debouncing listener ignores a repeat click that comes before the first is handled. This
    // is separate from the five-second throttle inside send().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whats();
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
    view = Utils.findRequiredView(source, R.id.phone, "method 'phone'");
    view7f0801e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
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
    // Only the tap reaches send(); the throttle and validation live there.
    view = Utils.findRequiredView(source, R.id.send_verify, "method 'send'");
    view7f08021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    view7f0801b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyActivity target = this.target;
    // Clearing target first turns a second unbind() into this exception rather than a failure on
    // the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_phone = null;
    target.verify_code = null;
    target.whats = null;

    // Removing each listener drops the handler's reference to the activity, and nulling the field
    // drops the binding's reference to the view.
    view7f0802b6.setOnClickListener(null);
    view7f0802b6 = null;
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
    view7f0801e6.setOnClickListener(null);
    view7f0801e6 = null;
    view7f0800fb.setOnClickListener(null);
    view7f0800fb = null;
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f08021d.setOnClickListener(null);
    view7f08021d = null;
    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
  }
}
