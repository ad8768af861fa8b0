/*
 * A text view that, when built, replaces its text or hint with the translation stored in MySave's
 * language table for the current country. The view's tag picks the entry. Lookups run only from
 * the constructors, so a later change of country or language shows up only when the view is
 * created again.
 */
package ted.android.exchangerate.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.json.JSONObject;

import ted.android.exchangerate.R;

public class MyTextView extends AppCompatTextView {

    /**
     * Kept for the resource and preference lookups in init, which every constructor calls after
     * the superclass has read the layout attributes, including the tag.
     */
    private final Context context;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The tag is the language lookup id; a view without a tag keeps its own text. A tag containing
     * the text_hint string is used, with that part removed, to fill the hint instead of the text.
     */
    private void init() {
        if (this.getTag() == null) {
            return;
        }
        String id = this.getTag().toString();
        if (id.contains(context.getString(R.string.text_hint))) {
            id = id.replaceAll(context.getString(R.string.text_hint), "");
            // A missing entry leaves the hint from the layout untouched.
            JSONObject data = MySave.getLanguage(context).optJSONObject(id);
            if (data == null) {
                return;
            }
            // The hint shows the current country's text, then the slash string, then the text
            // under the zh key; with no country chosen, the first part is empty.
            String hint = data.optString(MyTool.getCountry(context))
                    + context.getString(R.string.slash)
                    + data.optString(context.getString(R.string.zh));
            this.setHint(hint);
            // Hints are flattened to one line; getHint here reads back the same string that was
            // just set.
            if (this.getHint().toString().contains("\n")) {
                this.setHint(hint.replace("\n", ""));
            }
        } else {
            JSONObject data = MySave.getLanguage(context).optJSONObject(id);
            if (data == null) {
                return;
            }
            this.setText(data.optString(MyTool.getCountry(context)));
            // Only the info_content entry keeps its line breaks; every other translated text is
            // joined into one line.
            if (!id.equals("info_content")) {
                String text = this.getText().toString();
                if (text.contains("\n")) {
                    this.setText(text.replace("\n", ""));
                }
            }
        }
    }
}
