/*
 * Binds the views of one HistoryFragment.MyAdapter.ViewHolder row. The constructor looks up each
 * required child of source by id, casts it and stores it in the holder's matching field. It also
 * attaches two debounced click listeners: one on the show_code button that calls
 * target.show_code(), and one on the row root that calls target.onClick(). unbind() undoes this by
 * nulling every field it set and detaching both listeners. A binding can be cleared only once; a
 * second call finds target already null and throws IllegalStateException.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private HistoryFragment.MyAdapter.ViewHolder target;

  /**
   * The show_code button, kept only so unbind can remove the listener placed on it.
   */
  private View view7f080226;

  /**
   * The row root view, kept so unbind can remove the row-wide click listener.
   */
  private View viewSource;

  /**
   * Each description string such as "field 'result'" is the text Butterknife puts in the exception
   * it throws when the id is absent from source or the view has another type, so a layout change
   * surfaces here at bind time.
   */
  public HistoryFragment$MyAdapter$ViewHolder_ViewBinding(final HistoryFragment.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", AppCompatTextView.class);
    target.connect = Utils.findRequiredViewAsType(source, R.id.connect, "field 'connect'", AppCompatTextView.class);
    target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", AppCompatTextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", AppCompatTextView.class);
    target.accept_people = Utils.findRequiredViewAsType(source, R.id.accept_people, "field 'accept_people'", AppCompatTextView.class);
    target.accept_bank_text = Utils.findRequiredViewAsType(source, R.id.accept_bank_text, "field 'accept_bank_text'", AppCompatTextView.class);
    target.accept_bank = Utils.findRequiredViewAsType(source, R.id.accept_bank, "field 'accept_bank'", AppCompatTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.accept_account_text = Utils.findRequiredViewAsType(source, R.id.accept_account_text, "field 'accept_account_text'", AppCompatTextView.class);
    target.accept_account = Utils.findRequiredViewAsType(source, R.id.accept_account, "field 'accept_account'", AppCompatTextView.class);
    target.arc_text = Utils.findRequiredViewAsType(source, R.id.arc_text, "field 'arc_text'", AppCompatTextView.class);
    target.accept_arc = Utils.findRequiredViewAsType(source, R.id.accept_arc, "field 'accept_arc'", AppCompatTextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", AppCompatTextView.class);
    target.invoice_text = Utils.findRequiredViewAsType(source, R.id.invoice_text, "field 'invoice_text'", AppCompatTextView.class);
    target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", AppCompatTextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", AppCompatTextView.class);
    target.get_money = Utils.findRequiredViewAsType(source, R.id.get_money, "field 'get_money'", AppCompatTextView.class);
    target.pay_shop = Utils.findRequiredViewAsType(source, R.id.pay_shop, "field 'pay_shop'", AppCompatTextView.class);
    // show_code is looked up once and serves as both a field and a click target, which is why its
    // description names the field and the method.
    View view = Utils.findRequiredView(source, R.id.show_code, "field 'show_code' and method 'show_code'");
    target.show_code = Utils.castView(view, R.id.show_code, "field 'show_code'", AppCompatButton.class);
    view7f080226 = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive close together, so a
    // double tap opens the QR screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_code();
      }
    });
    viewSource = source;
    // A click anywhere on the row that no child consumes reaches this listener and the holder's
    // onClick.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment.MyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that, whatever follows, a later unbind call hits the
    // guard above.
    this.target = null;

    target.result = null;
    target.connect = null;
    target.date_text = null;
    target.date = null;
    target.accept_people = null;
    target.accept_bank_text = null;
    target.accept_bank = null;
    target.icon = null;
    target.accept_account_text = null;
    target.accept_account = null;
    target.arc_text = null;
    target.accept_arc = null;
    target.number = null;
    target.invoice_text = null;
    target.invoice = null;
    target.pay_money = null;
    target.get_money = null;
    target.pay_shop = null;
    target.show_code = null;

    // Removing both listeners drops the anonymous classes, which hold the old holder, from views
    // that may still be alive.
    view7f080226.setOnClickListener(null);
    view7f080226 = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
