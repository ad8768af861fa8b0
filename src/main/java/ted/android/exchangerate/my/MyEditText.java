/*
 * Edit text whose hint is set at construction from the language-pack entry named by its tag. The
 * hint joins the text for the current country with the text under the zh key.
 */
package ted.android.exchangerate.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import org.json.JSONObject;

import ted.android.exchangerate.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class MyEditText extends AppCompatEditText {
    private final Context context;
    public MyEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // A view made in code or without a tag has no language-pack text.
        if (getTag() == null) return;
        String tag = getTag().toString();
        JSONObject json = MySave.getLanguage(context).optJSONObject(tag);
        if (json == null) return;
        // The hint is the country text, then the slash resource, then the zh text. If the country
        // field is missing, only the separator and the zh text remain.
        String hint = json.optString(MyTool.getCountry(context)) + context.getString(R.string.slash) + json.optString(context.getString(R.string.zh));
        setHint(hint);
        // Newlines are removed from the whole composed hint, so a line break in either part
        // disappears.
        if (getHint().toString().contains("\n")) setHint(hint.replace("\n", ""));
    }
}
