/*
 * A confirmation screen for a remittance. It fills labels from the fragment arguments, tracks
 * whether the signature pad holds a signature, and prefills the pad from a stored signature
 * fetched in the background. On confirm it turns the pad into a file, uploads it with the amounts,
 * stripped of currency marks, and the receiver details. It then opens a PDF screen with the
 * returned document and token, or an expiry dialog. Layout views and click handlers are wired
 * through ButterKnife in onCreateView.
 */
package ted.android.exchangerate;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import ted.android.exchangerate.my.Api;
import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyString;
import ted.android.exchangerate.my.MyTool;

public class SignFragment extends Fragment
{
	private final Fragment This = this;
	
	@BindView(R.id.icon)
	AppCompatImageView icon;
	
	@BindView(R.id.accept_people)
	AppCompatTextView accept_people;
	
	@BindView(R.id.accept_bank)
	AppCompatTextView accept_bank;
	
	@BindView(R.id.accept_account)
	AppCompatTextView accept_account;
	
	@BindView(R.id.signBoard)
	SignBoard signBoard;
	
	@BindView(R.id.accept_account_text)
	AppCompatTextView accept_account_text;
	
	@BindView(R.id.get_money)
	AppCompatTextView get_money;
	
	@BindView(R.id.money)
	AppCompatTextView text_money;

	@BindView(R.id.id_number_text)
	AppCompatTextView id_number_text;

	@BindView(R.id.id_number)
	AppCompatTextView id_number;
	
	private Context context;
	/**
	 * Gate for ok(): set by pad moves or a loaded stored signature, and reset when the pad is
	 * cleared.
	 */
	private boolean isSign = false;
	private String type;
	private String money;
	private String trans_money;
	private String coupon;
	private String fee;
	private String total_money;
	private String main;
	private String sub;
	private String bank;
	private String receiver_bank;
	private String url;
	private String branch;
	private String receiver_name;
	private String receiver_account;
	private String receiver_idnumber;
	private String receiver_phone;
	private String receiver_addr;
	private String point;
	/**
	 * Read from the "receiver_city" argument and sent back under the same key.
	 */
	private String thbId;

	@Override
	public void onAttach (Context context)
	{
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_sign, container, false);
		ButterKnife.bind(This, view);
		return view;
	}
	
	@Override
	public void onActivityCreated (@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		MyTool.hideKeyBoard((IndexActivity) context);
		// Prefix and currency strings that clearMoney strips from displayed amounts.
		main = context.getString(R.string.nt) + context.getString(R.string.money_mark);
		sub = MySave.getCurrency(context);
		
		Bundle data = getArguments();
		if (data != null)
		{
			type = data.getString("type");
			money = data.getString("money");
			trans_money = data.getString("trans_money");
			coupon = data.getString("coupon");
			fee = data.getString("fee");
			total_money = data.getString("total_money");
			bank = data.getString("bank");
			receiver_bank = data.getString("receiver_bank");
			url = data.getString("url");
			branch = data.getString("branch");
			receiver_name = data.getString("receiver_name");
			receiver_account = data.getString("receiver_account");
			receiver_idnumber = data.getString("receiver_idnumber");
			receiver_phone = data.getString("receiver_phone");
			receiver_addr = data.getString("receiver_addr");
			point = data.getString("point");
			thbId = data.getString("receiver_city");
		}
		
		setText();
		// The listener is set before the stored signature load starts, so a later user clear still
		// resets isSign.
		setSign();
		getSign();
	}
	
	private void setText ()
	{
		// BANK hides the account rows and B2B shows and fills them; any other type leaves their
		// visibility as the layout sets it.
		if (type.equals(PayFragment.BANK))
		{
			accept_account_text.setVisibility(View.GONE);
			accept_account.setVisibility(View.GONE);
		}
		else
		if (type.equals(PayFragment.B2B))
		{
			accept_account_text.setVisibility(View.VISIBLE);
			accept_account.setVisibility(View.VISIBLE);
			accept_account.setText(receiver_account);
		}
		text_money.setText(total_money);
		get_money.setText(sub + trans_money);
		accept_people.setText(receiver_name);
		accept_bank.setText(receiver_bank);
		Glide.with(This).
				load(url).
				into(icon);
		// An empty ID number hides both the label and the value.
		id_number_text.setVisibility(receiver_idnumber.isEmpty() ? View.GONE : View.VISIBLE);
		id_number.setVisibility(receiver_idnumber.isEmpty() ? View.GONE : View.VISIBLE);
		id_number.setText(receiver_idnumber.isEmpty() ? "" : receiver_idnumber);
	}
	
	private void setSign ()
	{
		signBoard.
				setOnSignedListener(new SignBoard.OnSignedListener()
				{
					@Override
					public void onSign ()
					{
						isSign = true;
					}
					
					@Override
					public void onClear ()
					{
						isSign = false;
					}
				});
	}
	
	// loads a previously stored signature, if any, and locks the board with it
	private void getSign ()
	{
		HashMap<String, String> post = new HashMap<>();
		post.put("lang", MyTool.getCountry(context));
		post.put("user_id", MySave.getID(context));

		new Thread(() ->
		{
			// The network call runs off the main thread. The Glide request is started with submit,
			// and the result reaches the view only through the listener.
			JSONObject json = Api.post(Api.info, post);
			
			if (Api.check(context, json))
			{
				String img = json.optString("sign");
				
				Glide.with(context).
						asBitmap().
						load(img).
						addListener(new RequestListener<Bitmap>()
						{
							@Override
							public boolean onLoadFailed (@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
							{
								return false;
							}

							@Override
							public boolean onResourceReady (final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
							{
								((AppCompatActivity) context).
										runOnUiThread(() ->
										{
											// Disabling the pad makes onTouchEvent ignore touches,
											// so the stored signature cannot be drawn over until
											// Clear re-enables it.
											signBoard.setEnabled(false);
											signBoard.setBitmap(resource);
											isSign = true;
										});
								
								// Returning false lets Glide go on delivering the bitmap to its
								// target as usual.
								return false;
							}
						}).submit();
			}
		}).start();
	}
	
	@OnClick(R.id.telephone)
	void telephone ()
	{
		MyTool.phoneCall(context);
	}
	
	@OnClick(R.id.clear)
	void clear ()
	{
		// Re-enabling first unlocks a pad that a stored signature had locked.
		signBoard.
				setEnabled(true);
		signBoard.
				clear();
	}
	
	@OnClick(R.id.cancel)
	void cancel ()
	{
		((IndexActivity) context).
				removeFragment();
	}
	
	@OnClick(R.id.ok)
	void ok ()
	{
		if (isSign)
		{
			final ProgressDialog dialog = new ProgressDialog(context);
			dialog.setTitle(context.getString(R.string.loading));
			dialog.setMessage(context.getString(R.string.waiting));
			dialog.setCancelable(false);
			dialog.show();
			
			HashMap<String, String> post = new HashMap<>();
			post.put("lang", MyTool.getCountry(context));
			post.put("user_id", MySave.getID(context));
			post.put("type", type);
			// Amounts are sent as bare numbers; each one goes through clearMoney.
			post.put("money", clearMoney(money));
			post.put("trans_money", clearMoney(trans_money));
			post.put("coupon", clearMoney(coupon));
			post.put("fee", clearMoney(fee));
			post.put("total_money", clearMoney(total_money));
			post.put("bank", bank);
			post.put("branch", branch);
			post.put("receiver_name", receiver_name);
			post.put("receiver_account", receiver_account);
			post.put("receiver_idnumber", receiver_idnumber);
			post.put("receiver_phone", receiver_phone);
			post.put("receiver_addr", receiver_addr);
			
			// point is sent only when it is non-empty.
			if (!TextUtils.isEmpty(point))
				post.put("point", point);

			// The city value is added only when the stored country is 3 and the value is neither
			// empty nor "0".
			if (MySave.getCountry(context) == 3)
				if (!TextUtils.isEmpty(thbId) && !TextUtils.equals(thbId, "0"))
					post.put("receiver_city", thbId);

			// MyTool.transImage converts the pad to a File; the upload happens only in onComplete,
			// and onFail ends the flow.
			new MyTool.transImage(context, signBoard, new MyTool.transImage.callback()
			{
				@Override
				public void onComplete (File file)
				{
					HashMap<String, File> files = new HashMap<>();
					files.put("sign", file);
					
					new Thread(() ->
					{
						JSONObject json = Api.postFile(Api.remit, post, files);
						
						// The expiry case is detected by matching the server's msg against the
						// localized "was_expired" text. Confirming that dialog replaces the screen
						// with MyFragment.
						if (TextUtils.equals(json.optString("msg"), MyString.get(context, "was_expired")))
							((IndexActivity) context).runOnUiThread(() ->
									new AlertDialog.
											Builder(context).
											setCancelable(false).
											setMessage(MyString.get(context, "was_expired")).
											setPositiveButton(MyString.get(context, "ok"), (d, t) ->
													((IndexActivity) context).
															replaceFragment(new MyFragment())).
											show());
						else
						if (Api.check(context, json))
						{
							// The PDF screen receives the returned "pdf" and "token" values as its
							// arguments.
							Bundle data = new Bundle();
							data.putString("pdf", json.optString("pdf"));
							data.putString("token", json.optString("token"));
							Fragment fragment = new PdfFragment();
							fragment.setArguments(data);
							((IndexActivity) context).replaceFragment(fragment);
						}

						dialog.dismiss();
					}).start();
				}
				
				@Override
				public void onFail ()
				{
					dialog.dismiss();
					// On failure the pad is wiped, which also sets isSign to false through
					// onClear, so the user must sign again.
					signBoard.clear();
					MyTool.show(context, MyString.get(context, "time_out"));
				}
			}).execute();
		}
		else
			MyTool.show(context, MyString.get(context, "sign"));
	}

	// strips currency marks and separators so only the plain amount is sent
	private String clearMoney(String str)
	{
		if (str.contains(main))
			str = str.replace(main, "");

		if (str.contains(sub))
			str = str.replace(sub, "");

		if (str.contains(context.getString(R.string.comma)))
			str = str.replaceAll("[" + context.getString(R.string.comma) + "]", "");

		// Dots are stripped only for stored country 2; for others, a dot stays as the decimal
		// separator.
		if (MySave.getCountry(context) == 2)
			if (str.contains(context.getString(R.string.dot)))
				str = str.replaceAll("[" + context.getString(R.string.dot) + "]", "");

		return str;
	}
}
