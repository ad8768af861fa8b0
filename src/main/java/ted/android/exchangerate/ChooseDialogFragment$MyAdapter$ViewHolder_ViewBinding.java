/*
 * Connects a ChooseDialogFragment list row to its view holder. It looks up the required icon view
 * and makes a tap anywhere on the row call the holder's click(), with repeated quick taps
 * debounced. unbind() clears the icon field and the row's click listener, and may run only once.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseDialogFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseDialogFragment.MyAdapter.ViewHolder target;

  private View viewSource;

  public ChooseDialogFragment$MyAdapter$ViewHolder_ViewBinding(final ChooseDialogFragment.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
    // The listener goes on the row's root view itself, so a tap anywhere on the row counts.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDialogFragment.MyAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
