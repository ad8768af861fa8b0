/*
 * Returns the language table's entry for id in the current country's code, or an empty string when
 * any lookup step fails.
 */
package ted.android.exchangerate.my;

import android.content.Context;

public class MyString {

    public static String get(Context context, String id) {
        try {
            return MySave.getLanguage(context).getJSONObject(id).getString(MyTool.getCountry(context));
        } catch (Exception e) {
            return "";
        }
    }

}
