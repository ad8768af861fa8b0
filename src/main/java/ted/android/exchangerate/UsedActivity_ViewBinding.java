/*
 * Connects UsedActivity to its layout. The constructor finds the list and the search button and
 * stores them on the activity. It attaches click handlers for search, add, telephone and back, and
 * copies the colon string resource into the activity. Each clickable view is kept in a field so
 * unbind() can detach its listener later. unbind() can run once per binding; a second call throws.
 */
package ted.android.exchangerate;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class UsedActivity_ViewBinding implements Unbinder {
  private UsedActivity target;

  private View view7f08020f;

  private View view7f080056;

  private View view7f080267;

  private View view7f08006c;

  public UsedActivity_ViewBinding(UsedActivity target) {
    // Binds against the window's decor view, so the activity must already have set its content
    // view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public UsedActivity_ViewBinding(final UsedActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The search view is both a field and a click target, so it is looked up once and the same
    // instance is cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", FloatingActionButton.class);
    view7f08020f = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs search() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'add'");
    view7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
    view7f080267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telephone();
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

    // The colon text comes from the source view's resources rather than a view lookup, which is
    // why unbind() leaves it in place.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colon = res.getString(R.string.colon);
  }

  @Override
  public void unbind() {
    UsedActivity target = this.target;
    // Clearing target first makes any later unbind() call fail here instead of dereferencing the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.search = null;

    view7f08020f.setOnClickListener(null);
    view7f08020f = null;
    view7f080056.setOnClickListener(null);
    view7f080056 = null;
    view7f080267.setOnClickListener(null);
    view7f080267 = null;
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
  }
}
