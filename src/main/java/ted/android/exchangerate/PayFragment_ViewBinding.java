// Generated code from Butter Knife. Do not modify!
package ted.android.exchangerate;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds PayFragment's views from one source view: fields, debounced click handlers, a
 * checked-change handler for use_check and one drawable. unbind clears the fields and removes
 * every handler.
 */
public class PayFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private PayFragment target;

  /**
   * Kept only so that unbind can remove the handler from pay_way; the other view7f… fields serve
   * the same purpose for their views.
   */
  private View view7f0802af;

  private View view7f0802bf;

  private View view7f0802c0;

  private View view7f0802c3;

  private View view7f0802bd;

  private View view7f0802cd;

  private View view7f080269;

  private View view7f0802aa;

  @UiThread
  public PayFragment_ViewBinding(final PayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description given when the id is absent, so a layout change
    // shows up at bind time; pay_way gets both a field and a tap handler.
    view = Utils.findRequiredView(source, R.id.pay_way, "field 'pay_way' and method 'pay_way'");
    target.pay_way = Utils.castView(view, R.id.pay_way, "field 'pay_way'", AppCompatTextView.class);
    view7f0802af = view;
    // Debounced: clicks on any debounced view are ignored until a reset posted to the main thread
    // runs, so a fast double tap on pay_way calls it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay_way();
      }
    });
    // The spinner and the text after it are stored without handlers.
    target.pay_way_spinner = Utils.findRequiredViewAsType(source, R.id.pay_way_spinner, "field 'pay_way_spinner'", AppCompatSpinner.class);
    target.pay_way_text = Utils.findRequiredViewAsType(source, R.id.pay_way_text, "field 'pay_way_text'", AppCompatTextView.class);
    // vietnam_arc is an editable field with an image beside it, neither with a handler.
    target.vietnam_arc = Utils.findRequiredViewAsType(source, R.id.vietnam_arc, "field 'vietnam_arc'", AppCompatEditText.class);
    target.vietnam_arc_image = Utils.findRequiredViewAsType(source, R.id.vietnam_arc_image, "field 'vietnam_arc_image'", AppCompatImageView.class);
    // The prefix, amount, rate, discount, tax, note and total views have no handler here; they are
    // only typed and stored.
    target.prefix = Utils.findRequiredViewAsType(source, R.id.prefix, "field 'prefix'", AppCompatTextView.class);
    target.pay_money_text = Utils.findRequiredViewAsType(source, R.id.pay_money_text, "field 'pay_money_text'", AppCompatTextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", AppCompatEditText.class);
    target.rate_prefix = Utils.findRequiredViewAsType(source, R.id.rate_prefix, "field 'rate_prefix'", AppCompatTextView.class);
    target.pay_money_rate_text = Utils.findRequiredViewAsType(source, R.id.pay_money_rate_text, "field 'pay_money_rate_text'", AppCompatTextView.class);
    target.pay_money_rate = Utils.findRequiredViewAsType(source, R.id.pay_money_rate, "field 'pay_money_rate'", AppCompatEditText.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", AppCompatEditText.class);
    target.discount_money = Utils.findRequiredViewAsType(source, R.id.discount_money, "field 'discount_money'", AppCompatTextView.class);
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", AppCompatTextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", AppCompatTextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", AppCompatTextView.class);
    // import_member, accept_bank and accept_bank_2 are text views, each calling its own method on
    // tap.
    view = Utils.findRequiredView(source, R.id.import_member, "field 'import_member' and method 'import_member'");
    target.import_member = Utils.castView(view, R.id.import_member, "field 'import_member'", AppCompatTextView.class);
    view7f0802bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.import_member();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_bank, "field 'accept_bank' and method 'accept_bank'");
    target.accept_bank = Utils.castView(view, R.id.accept_bank, "field 'accept_bank'", AppCompatTextView.class);
    view7f0802c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept_bank();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_bank_2, "field 'accept_bank_2' and method 'accept_bank_2'");
    target.accept_bank_2 = Utils.castView(view, R.id.accept_bank_2, "field 'accept_bank_2'", AppCompatTextView.class);
    view7f0802c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept_bank_2();
      }
    });
    // bank_spinner and the two images after it are stored without handlers.
    target.bank_spinner = Utils.findRequiredViewAsType(source, R.id.bank_spinner, "field 'bank_spinner'", AppCompatSpinner.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", AppCompatImageView.class);
    target.accept_bank_2_image = Utils.findRequiredViewAsType(source, R.id.accept_bank_2_image, "field 'accept_bank_2_image'", AppCompatImageView.class);
    // The accept_* edit fields and the account image are plain lookups with no handler.
    target.accept_people = Utils.findRequiredViewAsType(source, R.id.accept_people, "field 'accept_people'", AppCompatEditText.class);
    target.accept_account = Utils.findRequiredViewAsType(source, R.id.accept_account, "field 'accept_account'", AppCompatEditText.class);
    target.accept_account_image = Utils.findRequiredViewAsType(source, R.id.accept_account_image, "field 'accept_account_image'", AppCompatImageView.class);
    target.accept_phone = Utils.findRequiredViewAsType(source, R.id.accept_phone, "field 'accept_phone'", AppCompatEditText.class);
    target.accept_address = Utils.findRequiredViewAsType(source, R.id.accept_address, "field 'accept_address'", AppCompatEditText.class);
    // less_point is a text view and use_point an editable field.
    target.less_point = Utils.findRequiredViewAsType(source, R.id.less_point, "field 'less_point'", AppCompatTextView.class);
    target.use_point = Utils.findRequiredViewAsType(source, R.id.use_point, "field 'use_point'", AppCompatEditText.class);
    // use_check gets a checked-change listener instead of a click listener, so use_check receives
    // the new state each time it changes, including changes made through setChecked, and it is not
    // debounced.
    view = Utils.findRequiredView(source, R.id.use_check, "field 'use_check' and method 'use_check'");
    target.use_check = Utils.castView(view, R.id.use_check, "field 'use_check'", AppCompatCheckBox.class);
    view7f0802bd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.use_check(p1);
      }
    });
    // checkBox is stored without any listener, unlike use_check.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AppCompatCheckBox.class);
    target.thbImage = Utils.findRequiredViewAsType(source, R.id.thbImage, "field 'thbImage'", AppCompatImageView.class);
    // thbCity is a text view with a debounced tap handler; thbImage above has none.
    view = Utils.findRequiredView(source, R.id.thbCity, "field 'thbCity' and method 'thbCity'");
    target.thbCity = Utils.castView(view, R.id.thbCity, "field 'thbCity'", AppCompatTextView.class);
    view7f0802cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thbCity();
      }
    });
    // telephone and ok bind only a method, so these views are held just in view7f080269 and
    // view7f0802aa.
    view = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
    view7f080269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telephone();
      }
    });
    // ok calls target.ok; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
    view7f0802aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });

    // The spinner drawable is read from the source view's context, and unbind leaves it set.
    Context context = source.getContext();
    target.spinner = ContextCompat.getDrawable(context, R.mipmap.spinner);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    PayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to its view tree.
    target.pay_way = null;
    target.pay_way_spinner = null;
    target.pay_way_text = null;
    target.vietnam_arc = null;
    target.vietnam_arc_image = null;
    target.prefix = null;
    target.pay_money_text = null;
    target.pay_money = null;
    target.rate_prefix = null;
    target.pay_money_rate_text = null;
    target.pay_money_rate = null;
    target.discount = null;
    target.discount_money = null;
    target.tax = null;
    target.note = null;
    target.total = null;
    target.import_member = null;
    target.accept_bank = null;
    target.accept_bank_2 = null;
    target.bank_spinner = null;
    target.icon1 = null;
    target.accept_bank_2_image = null;
    target.accept_people = null;
    target.accept_account = null;
    target.accept_account_image = null;
    target.accept_phone = null;
    target.accept_address = null;
    target.less_point = null;
    target.use_point = null;
    target.use_check = null;
    target.checkBox = null;
    target.thbImage = null;
    target.thbCity = null;

    // Removing each listener drops the view's reference to the fragment captured by the anonymous
    // listener.
    view7f0802af.setOnClickListener(null);
    view7f0802af = null;
    view7f0802bf.setOnClickListener(null);
    view7f0802bf = null;
    view7f0802c0.setOnClickListener(null);
    view7f0802c0 = null;
    view7f0802c3.setOnClickListener(null);
    view7f0802c3 = null;
    ((CompoundButton) view7f0802bd).setOnCheckedChangeListener(null);
    // use_check is cleared through CompoundButton above because its listener is a checked-change
    // one, not a click one.
    view7f0802bd = null;
    view7f0802cd.setOnClickListener(null);
    view7f0802cd = null;
    view7f080269.setOnClickListener(null);
    view7f080269 = null;
    // ok is cleared last; every view7f… field must be non-null here, as a method is called on
    // each.
    view7f0802aa.setOnClickListener(null);
    view7f0802aa = null;
  }
}
