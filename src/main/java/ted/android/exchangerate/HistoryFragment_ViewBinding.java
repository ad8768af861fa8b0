/*
 * Connects a HistoryFragment to its layout. It fills the list, empty-state text and filter fields
 * from required views. Taps on the filter and telephone views go to the fragment's filter() and
 * telephone() methods, each through a debouncing listener. unbind() clears the three fields and
 * both listeners, and may run only once.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  private View filterSource;

  private View telephoneSource;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", AppCompatTextView.class);
    // The filter view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter' and method 'filter'");
    target.filter = Utils.castView(view, R.id.filter, "field 'filter'", AppCompatImageView.class);
    filterSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    // The telephone view has a click handler but no field, so only its listener is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
    telephoneSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telephone();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.no_data = null;
    target.filter = null;

    // The held views drop their listeners so they no longer call into the fragment.
    filterSource.setOnClickListener(null);
    filterSource = null;
    telephoneSource.setOnClickListener(null);
    telephoneSource = null;
  }
}
