/*
 * Check box that takes its label from the language pack when it is built. The tag selects an entry
 * from MySave.getLanguage, and that entry's field named by MyTool.getCountry becomes the text.
 */
package ted.android.exchangerate.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import org.json.JSONObject;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class MyCheckBox extends AppCompatCheckBox {
    private final Context context;
    public MyCheckBox(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // A view made in code or without a tag has no language-pack text.
        if (getTag() == null) return;
        // When the view is inflated from XML, the tag was set from android:tag by the super
        // constructor before init.
        String tag = getTag().toString();
        JSONObject json = MySave.getLanguage(context).optJSONObject(tag);
        if (json == null) return;
        // If the country field is absent, optString returns an empty string and the label becomes
        // blank. Newlines are then stripped, so "Agree\nTerms" becomes "AgreeTerms".
        setText(json.optString(MyTool.getCountry(context)));
        String buttonText = getText().toString();
        if (buttonText.contains("\n")) setText(buttonText.replace("\n", ""));
    }
}
