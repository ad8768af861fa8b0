// Generated code from Butter Knife. Do not modify!
package ted.android.exchangerate;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ChooseDialogFragment's recyclerView from the source view and clears it again in unbind.
 */
public class ChooseDialogFragment_ViewBinding implements Unbinder {
  private ChooseDialogFragment target;

  @UiThread
  public ChooseDialogFragment_ViewBinding(ChooseDialogFragment target, View source) {
    this.target = target;

    // Throws, naming field 'recyclerView', when the layout lacks that id or the view there is not
    // a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDialogFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
