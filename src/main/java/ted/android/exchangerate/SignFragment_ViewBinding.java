/*
 * Binds SignFragment to its inflated layout with ButterKnife. It assigns each annotated view field
 * from the source view and attaches debounced click listeners that call the fragment's telephone,
 * clear, cancel and ok methods. unbind reverses all of this: it clears the fields and listeners so
 * the fragment no longer holds the views, and it may be called only once.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignFragment_ViewBinding implements Unbinder
{
	/**
	 * Fragment being bound; unbind sets it to null, which also marks the binding as cleared.
	 */
	private SignFragment target;

	private View telephoneView;
	private View clearView;
	private View cancelView;
	private View okView;

	public SignFragment_ViewBinding(final SignFragment target, View source)
	{
		this.target = target;

		// findRequiredViewAsType fails when the id is absent or the view has another type, and the
		// quoted text names the field in that error.
		target.text_money = Utils.findRequiredViewAsType(source, R.id.money, "field 'text_money'", AppCompatTextView.class);
		target.get_money = Utils.findRequiredViewAsType(source, R.id.get_money, "field 'get_money'", AppCompatTextView.class);
		target.accept_people = Utils.findRequiredViewAsType(source, R.id.accept_people, "field 'accept_people'", AppCompatTextView.class);
		target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
		target.accept_bank = Utils.findRequiredViewAsType(source, R.id.accept_bank, "field 'accept_bank'", AppCompatTextView.class);
		target.accept_account_text = Utils.findRequiredViewAsType(source, R.id.accept_account_text, "field 'accept_account_text'", AppCompatTextView.class);
		target.accept_account = Utils.findRequiredViewAsType(source, R.id.accept_account, "field 'accept_account'", AppCompatTextView.class);
		target.id_number_text = Utils.findRequiredViewAsType(source, R.id.id_number_text, "field 'id_number_text'", AppCompatTextView.class);
		target.id_number = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'id_number'", AppCompatTextView.class);
		target.signBoard = Utils.findRequiredViewAsType(source, R.id.signBoard, "field 'signBoard'", SignBoard.class);

		telephoneView = Utils.findRequiredView(source, R.id.telephone, "method 'telephone'");
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
		// on OK does not start two uploads.
		telephoneView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick (View view)
			{
				target.telephone();
			}
		});
		
		clearView = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
		clearView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick (View view)
			{
				target.clear();
			}
		});
		
		cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
		cancelView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick (View view)
			{
				target.cancel();
			}
		});
		
		okView = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
		okView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick (View view)
			{
				target.ok();
			}
		});
	}

	@Override
	public void unbind ()
	{
		SignFragment target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		
		this.target = null;
		target.text_money = null;
		target.get_money = null;
		target.accept_people = null;
		target.icon = null;
		target.accept_bank = null;
		target.accept_account_text = null;
		target.accept_account = null;
		target.id_number_text = null;
		target.id_number = null;
		target.signBoard = null;

		// Removing each listener drops its reference to the fragment before the view field is
		// cleared.
		telephoneView.setOnClickListener(null);
		telephoneView = null;
		clearView.setOnClickListener(null);
		clearView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		okView.setOnClickListener(null);
		okView = null;
	}
}
