// Generated code from Butter Knife. Do not modify!
package ted.android.exchangerate;

import android.content.Context;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires MyFragment's views, debounced click handlers and icon drawables from one source view.
 * unbind clears the view fields and removes every listener, so neither side keeps the other.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to refuse a second call.
   */
  private MyFragment target;

  /**
   * Each view7f… field keeps a view that got a listener, only so unbind can remove it later; six
   * of them (logout, copy, share_fb, share_line, used and telephone) have no matching field on the
   * target.
   */
  private View view7f080274;

  private View view7f080278;

  private View view7f08027d;

  private View view7f08027e;

  private View view7f08027f;

  private View view7f080276;

  private View view7f080275;

  private View view7f0802aa;

  private View view7f0802ac;

  private View view7f0802a6;

  private View view7f08021e;

  private View view7f08021f;

  private View view7f0802ab;

  private View view7f080269;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each lookup that also needs a listener.
    View view;
    // findRequiredViewAsType throws with the given description when the id is absent from source
    // or the view there has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
    // Views with a handler are looked up first as a plain View and then cast, so the same object
    // gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.limit, "field 'limit' and method 'limit'");
    target.limit = Utils.castView(view, R.id.limit, "field 'limit'", AppCompatTextView.class);
    view7f080274 = view;
    // The debouncing listener ignores clicks on any debounced view until a reset posted to the
    // main thread runs, so a fast double tap calls limit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.limit();
      }
    });
    // These three edit fields have no handler; they are only looked up and typed.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatEditText.class);
    target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'facebook'", AppCompatEditText.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", AppCompatEditText.class);
    // register_phone is a text view with a click handler, unlike phone above, which is an editable
    // field without one.
    view = Utils.findRequiredView(source, R.id.register_phone, "field 'register_phone' and method 'register_phone'");
    target.register_phone = Utils.castView(view, R.id.register_phone, "field 'register_phone'", AppCompatTextView.class);
    view7f080278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register_phone();
      }
    });
    // upload1 to upload3 are image views, each calling its own method on the target.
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
    // Both groups are ConstraintLayout Group views and get no handler.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.group1 = Utils.findRequiredViewAsType(source, R.id.group1, "field 'group1'", Group.class);
    // The introduce_* views and code are display-only text views with no handler.
    target.introduce_count = Utils.findRequiredViewAsType(source, R.id.introduce_count, "field 'introduce_count'", AppCompatTextView.class);
    target.introduce_used = Utils.findRequiredViewAsType(source, R.id.introduce_used, "field 'introduce_used'", AppCompatTextView.class);
    target.introduce_remain = Utils.findRequiredViewAsType(source, R.id.introduce_remain, "field 'introduce_remain'", AppCompatTextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatTextView.class);
    // birth and gender are text views whose taps call the methods of the same names.
    view = Utils.findRequiredView(source, R.id.birth, "field 'birth' and method 'birth'");
    target.birth = Utils.castView(view, R.id.birth, "field 'birth'", AppCompatTextView.class);
    view7f080276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birth();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'gender'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", AppCompatTextView.class);
    view7f080275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gender();
      }
    });
    // ok is the only button here; it gets both a field and a handler.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'ok'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", AppCompatButton.class);
    view7f0802aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    // logout, copy, share_fb, share_line, used and telephone bind only a method, so their views
    // are held solely in the view7f… fields.
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view7f0802ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    // copy, share_fb and share_line all call the same target.share, so the three views act alike.
    view = Utils.findRequiredView(source, R.id.copy, "method 'share'");
    view7f0802a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_fb, "method 'share'");
    view7f08021e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_line, "method 'share'");
    view7f08021f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // used and telephone each call their own method on tap.
    view = Utils.findRequiredView(source, R.id.used, "method 'used'");
    view7f0802ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.used();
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

    // The drawables come from the source view's context, which must resolve these mipmap
    // resources.
    Context context = source.getContext();
    // The nine drawable fields stay set on the target after unbind, which clears only views.
    target.edit = ContextCompat.getDrawable(context, R.mipmap.edit);
    target.image_name = ContextCompat.getDrawable(context, R.mipmap.people);
    target.image_limit = ContextCompat.getDrawable(context, R.mipmap.limit);
    target.image_birthday = ContextCompat.getDrawable(context, R.mipmap.birthday);
    target.image_gender = ContextCompat.getDrawable(context, R.mipmap.gender);
    target.image_register = ContextCompat.getDrawable(context, R.mipmap.register_phone);
    target.image_phone = ContextCompat.getDrawable(context, R.mipmap.phone);
    target.image_line = ContextCompat.getDrawable(context, R.mipmap.line);
    target.image_facebook = ContextCompat.getDrawable(context, R.mipmap.facebook);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the fields be cleared after this.target has been nulled.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding its old view tree.
    target.name = null;
    target.limit = null;
    target.phone = null;
    target.facebook = null;
    target.line = null;
    target.register_phone = null;
    target.upload1 = null;
    target.upload2 = null;
    target.upload3 = null;
    target.group = null;
    target.group1 = null;
    target.introduce_count = null;
    target.introduce_used = null;
    target.introduce_remain = null;
    target.code = null;
    target.birth = null;
    target.gender = null;
    target.ok = null;

    // Each anonymous listener holds the final target, so clearing the listeners keeps the views
    // from holding the fragment; every view7f… field must still be set here, since a method is
    // called on each.
    view7f080274.setOnClickListener(null);
    view7f080274 = null;
    view7f080278.setOnClickListener(null);
    view7f080278 = null;
    view7f08027d.setOnClickListener(null);
    view7f08027d = null;
    view7f08027e.setOnClickListener(null);
    view7f08027e = null;
    view7f08027f.setOnClickListener(null);
    view7f08027f = null;
    view7f080276.setOnClickListener(null);
    view7f080276 = null;
    view7f080275.setOnClickListener(null);
    view7f080275 = null;
    view7f0802aa.setOnClickListener(null);
    view7f0802aa = null;
    view7f0802ac.setOnClickListener(null);
    view7f0802ac = null;
    view7f0802a6.setOnClickListener(null);
    view7f0802a6 = null;
    view7f08021e.setOnClickListener(null);
    view7f08021e = null;
    view7f08021f.setOnClickListener(null);
    view7f08021f = null;
    view7f0802ab.setOnClickListener(null);
    view7f0802ab = null;
    view7f080269.setOnClickListener(null);
    view7f080269 = null;
  }
}
