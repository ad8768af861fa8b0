// Generated code from Butter Knife. Do not modify!
package ted.android.exchangerate;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds RegisterActivity's views, debounced click handlers and a SignBoard from one source view;
 * unbind clears the fields and removes every handler, so the views stop holding the activity.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private RegisterActivity target;

  /**
   * The view7f… fields keep views that got handlers so unbind can remove them; for fb, line,
   * clear, send, register, telephone, left and down they are the only reference kept.
   */
  private View view7f08025c;

  private View view7f080276;

  private View view7f080275;

  private View view7f080274;

  private View view7f08027d;

  private View view7f08027e;

  private View view7f08027f;

  private View view7f08025a;

  private View view7f08025b;

  private View view7f080281;

  private View view7f080279;

  private View view7f08026e;

  private View view7f080269;

  private View view7f080071;

  private View view7f080272;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The one-argument form uses the window's decor view as source, so lookups search the whole
    // activity window; the content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description when the id is absent or the view has another type, so a
    // layout change shows up at bind time.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatEditText.class);
    // whats is an image view with its own tap handler.
    view = Utils.findRequiredView(source, R.id.whats, "field 'whats' and method 'whats'");
    target.whats = Utils.castView(view, R.id.whats, "field 'whats'", AppCompatImageView.class);
    view7f08025c = view;
    // Debouncing ignores clicks on any debounced view until a reset posted to the main thread
    // runs, so a fast double tap calls whats once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whats();
      }
    });
    target.arc = Utils.findRequiredViewAsType(source, R.id.arc, "field 'arc'", AppCompatEditText.class);
    // birth and gender are edit fields that also take a click handler, so a tap calls the activity
    // method of the same name.
    view = Utils.findRequiredView(source, R.id.birth, "field 'birth' and method 'birth'");
    target.birth = Utils.castView(view, R.id.birth, "field 'birth'", AppCompatEditText.class);
    view7f080276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birth();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'gender'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", AppCompatEditText.class);
    view7f080275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gender();
      }
    });
    // limit is a text view with a handler, unlike the edit fields around it.
    view = Utils.findRequiredView(source, R.id.limit, "field 'limit' and method 'limit'");
    target.limit = Utils.castView(view, R.id.limit, "field 'limit'", AppCompatTextView.class);
    view7f080274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.limit();
      }
    });
    // The password, intro, verify_code, register_phone and name fields, the SignBoard and the
    // checkbox are only stored; none has a handler here.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
    target.password_again = Utils.findRequiredViewAsType(source, R.id.password_again, "field 'password_again'", AppCompatEditText.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", AppCompatEditText.class);
    // The view at signBoard is cast to SignBoard, a view class of this package, so the layout must
    // use that class at this id.
    target.signBoard = Utils.findRequiredViewAsType(source, R.id.signBoard, "field 'signBoard'", SignBoard.class);
    target.verify_code = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verify_code'", AppCompatEditText.class);
    target.register_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'register_phone'", AppCompatEditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    // upload1 to upload3 are image views, each calling its own method on tap.
    view = Utils.findRequiredView(source, R.id.upload1, "field 'upload1' and method 'upload1'");
    target.upload1 = Utils.castView(view, R.id.upload1, "field 'upload1'", AppCompatImageView.class);
    view7f08027d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload1();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload2, "field 'upload2' and method 'upload2'");
    target.upload2 = Utils.castView(view, R.id.upload2, "field 'upload2'", AppCompatImageView.class);
    view7f08027e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload2();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload3, "field 'upload3' and method 'upload3'");
    target.upload3 = Utils.castView(view, R.id.upload3, "field 'upload3'", AppCompatImageView.class);
    view7f08027f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload3();
      }
    });
    // From here on, views bind only a method; the activity has no field for fb, line, clear, send,
    // register, telephone, left or down.
    view = Utils.findRequiredView(source, R.id.fb, "method 'fb'");
    view7f08025a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fb();
      }
    });
    // The id line is tied only to the method line; no field on the activity refers to this view.
    view = Utils.findRequiredView(source, R.id.line, "method 'line'");
    view7f08025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.line();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    view7f080281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // send and register each call their own method on tap.
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    view7f080279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    view7f08026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
    view7f080269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telephone();
      }
    });
    // left and down call the methods of the same names.
    view = Utils.findRequiredView(source, R.id.left, "method 'left'");
    view7f080071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "method 'down'");
    view7f080272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.scrollView = null;
    target.phone = null;
    target.whats = null;
    target.arc = null;
    target.birth = null;
    target.gender = null;
    target.limit = null;
    target.password = null;
    target.password_again = null;
    target.intro = null;
    target.signBoard = null;
    target.verify_code = null;
    target.register_phone = null;
    target.name = null;
    target.checkbox = null;
    target.upload1 = null;
    target.upload2 = null;
    target.upload3 = null;

    // Removing each listener drops the view's reference to the activity captured by the anonymous
    // listener; every view7f… field must still be set here, since a method is called on each.
    view7f08025c.setOnClickListener(null);
    view7f08025c = null;
    view7f080276.setOnClickListener(null);
    view7f080276 = null;
    view7f080275.setOnClickListener(null);
    view7f080275 = null;
    view7f080274.setOnClickListener(null);
    view7f080274 = null;
    view7f08027d.setOnClickListener(null);
    view7f08027d = null;
    view7f08027e.setOnClickListener(null);
    view7f08027e = null;
    view7f08027f.setOnClickListener(null);
    view7f08027f = null;
    view7f08025a.setOnClickListener(null);
    view7f08025a = null;
    view7f08025b.setOnClickListener(null);
    view7f08025b = null;
    view7f080281.setOnClickListener(null);
    view7f080281 = null;
    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f08026e.setOnClickListener(null);
    view7f08026e = null;
    view7f080269.setOnClickListener(null);
    view7f080269 = null;
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
    view7f080272.setOnClickListener(null);
    view7f080272 = null;
  }
}
