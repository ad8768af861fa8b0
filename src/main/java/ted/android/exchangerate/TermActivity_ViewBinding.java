/*
 * Binds TermActivity's web view and checkbox fields and wires the Next button, through a debounced
 * listener, to the activity's next method; unbind clears all of it and may run only once.
 */
package ted.android.exchangerate;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermActivity_ViewBinding implements Unbinder
{
	private TermActivity target;

	private View nextView;

	public TermActivity_ViewBinding(TermActivity target)
	{
		// With no explicit root, the window's decor view is searched, which covers the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	public TermActivity_ViewBinding(final TermActivity target, View source)
	{
		this.target = target;

		target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
		target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", AppCompatCheckBox.class);
		
		nextView = Utils.findRequiredView(source, R.id.next, "method 'next'");
		nextView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick (View view)
			{
				target.next();
			}
		});
	}

	@Override
	public void unbind ()
	{
		TermActivity target = this.target;
		// Reaching here with a null target means unbind already ran.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		
		this.target = null;
		target.webView = null;
		target.check = null;

		nextView.setOnClickListener(null);
		nextView = null;
	}
}
