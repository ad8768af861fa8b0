/*
 * Wires AddDialogFragment's view fields and click handlers to the views of its inflated layout,
 * and unwires them again. The constructor finds each id, casts it to the field's type and stores
 * it in the target. If a required view is missing or has the wrong type, Utils fails with the
 * quoted description. Ten views get a DebouncingOnClickListener that calls a handler on the
 * target. text2, text3 and text3_2 call the same handlers as relationship, bank and branch. unbind
 * may run only once: it nulls the fields, detaches every listener and throws on a second call.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is detected.
   */
  private AddDialogFragment target;

  /**
   * Each click field keeps its view only so that unbind can remove the listener.
   */
  private View relationshipClick;

  private View text2Click;

  private View bankClick;

  private View text3Click;

  private View branchClick;

  private View text3_2Click;

  private View paymentClick;

  private View cityClick;

  private View addClick;

  private View backClick;

  @UiThread
  public AddDialogFragment_ViewBinding(final AddDialogFragment target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
    // A view that is both a field and a click source is looked up once, so the same View is stored
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.relationship, "field 'relationship' and method 'relationship'");
    target.relationship = Utils.castView(view, R.id.relationship, "field 'relationship'", AppCompatTextView.class);
    relationshipClick = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before handing one to
    // doClick, so a quick double tap on add starts one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relationship();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank, "field 'bank' and method 'bank'");
    target.bank = Utils.castView(view, R.id.bank, "field 'bank'", AppCompatTextView.class);
    bankClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bank();
      }
    });
    view = Utils.findRequiredView(source, R.id.branch, "field 'branch' and method 'branch'");
    target.branch = Utils.castView(view, R.id.branch, "field 'branch'", AppCompatTextView.class);
    branchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.branch();
      }
    });
    target.groupBranch = Utils.findRequiredViewAsType(source, R.id.groupBranch, "field 'groupBranch'", Group.class);
    view = Utils.findRequiredView(source, R.id.payment, "field 'payment' and method 'payment'");
    target.payment = Utils.castView(view, R.id.payment, "field 'payment'", AppCompatTextView.class);
    paymentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payment();
      }
    });
    target.groupPay = Utils.findRequiredViewAsType(source, R.id.groupPay, "field 'groupPay'", Group.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", AppCompatTextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", AppCompatEditText.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'city'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", AppCompatTextView.class);
    cityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.city();
      }
    });
    // text2, text3 and text3_2 only take clicks. No field is set for them; they are extra routes
    // to the same handlers.
    view = Utils.findRequiredView(source, R.id.text2, "method 'relationship'");
    text2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relationship();
      }
    });
    view = Utils.findRequiredView(source, R.id.text3, "method 'bank'");
    text3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bank();
      }
    });
    view = Utils.findRequiredView(source, R.id.text3_2, "method 'branch'");
    text3_2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.branch();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'add'");
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding its old views after the view is
    // destroyed.
    target.name = null;
    target.relationship = null;
    target.bank = null;
    target.branch = null;
    target.groupBranch = null;
    target.payment = null;
    target.groupPay = null;
    target.text4 = null;
    target.account = null;
    target.group = null;
    target.city = null;

    // Each listener refers back to the target, so it is detached before the view reference is
    // dropped.
    relationshipClick.setOnClickListener(null);
    relationshipClick = null;
    bankClick.setOnClickListener(null);
    bankClick = null;
    branchClick.setOnClickListener(null);
    branchClick = null;
    paymentClick.setOnClickListener(null);
    paymentClick = null;
    cityClick.setOnClickListener(null);
    cityClick = null;
    text2Click.setOnClickListener(null);
    text2Click = null;
    text3Click.setOnClickListener(null);
    text3Click = null;
    text3_2Click.setOnClickListener(null);
    text3_2Click = null;
    addClick.setOnClickListener(null);
    addClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
