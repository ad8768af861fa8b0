/*
 * Static wrappers around one private SharedPreferences file, where each setter writes a single key
 * and each getter reads it back with a default. Setters use apply(), so a write reaches disk in
 * the background, but later reads in the same process see it at once. The language table, remark,
 * city list and per-item entries are stored as raw JSON text and parsed on read, and a parse
 * failure gives an empty JSON value. clearData wipes the whole file and then writes back a fixed
 * set of keys, so any other key is lost on reset unless it is added there.
 */
package ted.android.exchangerate.my;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySave {

    /**
     * Name of the preferences file; every method in the class opens this same file, so all keys
     * below and the caller-chosen ids of setThbItem share one namespace.
     */
    private static final String DATA = "DATA";
    private static final String COUNTRY = "COUNTRY";
    private static final String LANGUAGE = "LANGUAGE";

    private static final String ARC = "ARC";
    private static final String PASSWORD = "PASSWORD";

    private static final String CHECK = "CHECK";

    private static final String ID = "ID";

    private static final String RATE = "RATE";
    private static final String NT = "NT";
    private static final String CURRENCY = "CURRENCY";
    private static final String FEE = "FEE";

    private static final String REMARK = "REMARK";

    private static final String NOTIFICATION = "NOTIFICATION";
    private static final String SPECIAL = "SPECIAL";
    private static final String GREATER = "GREATER";
    private static final String LESS = "LESS";
    private static final String MIN = "MIN";
    private static final String MAX = "MAX";

    private static final String THB_CITY = "THB_CITY";

    /**
     * Stored as an int code; MyTool maps 1 to 4 onto currency codes, and 0, the default read by
     * getCountry, means no country has been chosen.
     */
    public static void setCountry(Context context, int country) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putInt(COUNTRY, country).apply();
    }

    public static Integer getCountry(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getInt(COUNTRY, 0);
    }

    public static void setLanguage(Context context, String json) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(LANGUAGE, json).apply();
    }

    /**
     * When nothing has been saved, the default is the text of an empty object, so the result is an
     * empty JSONObject rather than an exception; malformed stored text also ends as an empty
     * object after its stack trace is printed.
     */
    public static JSONObject getLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        try {
            return new JSONObject(sp.getString(LANGUAGE, new JSONObject().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static void setArc(Context context, String arc) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(ARC, arc).apply();
    }

    public static String getArc(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .getString(ARC, "");
    }

    public static void setPassword(Context context, String pw) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(PASSWORD, pw).apply();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .getString(PASSWORD, "");
    }

    public static void setID(Context context, String id) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(ID, id).apply();
    }

    public static String getID(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(ID, "");
    }

    public static void setCheck(Context context, boolean value) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putBoolean(CHECK, value).apply();
    }

    public static Boolean getCheck(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .getBoolean(CHECK, false);
    }

    public static void setRate(Context context, String rate) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(RATE, rate).apply();
    }

    public static String getRate(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(RATE, "");
    }

    public static void setNT(Context context, String nt) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(NT, nt).apply();
    }

    public static String getNT(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(NT, "");
    }

    public static void setCurrency(Context context, String currency) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(CURRENCY, currency).apply();
    }

    public static String getCurrency(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(CURRENCY, "");
    }

    public static void setFee(Context context, String fee) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(FEE, fee).apply();
    }

    public static String getFee(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(FEE, "");
    }

    public static void setRemark(Context context, String remark) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(REMARK, remark).apply();
    }

    /**
     * Unlike getLanguage, the default here is an empty string, which the JSONObject constructor
     * rejects, so an unset remark reaches the catch and still returns an empty object.
     */
    public static JSONObject getRemark(Context context) {
        String data = context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(REMARK, "");
        if (data == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void clearRemark(Context context) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().remove(REMARK).apply();
    }

    /**
     * Removes only the ARC and PASSWORD keys in one edit; ID, CHECK and every other key keep their
     * values.
     */
    public static void clearAccount(Context context) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().remove(ARC).remove(PASSWORD).apply();
    }

    public static void setNotification(Context context, String token) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit()
                .putString(NOTIFICATION, token).apply();
    }

    public static String getNotification(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(NOTIFICATION, "");
    }

    public static void setSpecial(Context context, String special) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(SPECIAL, special).apply();
    }

    public static String getSpecial(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(SPECIAL, "");
    }

    public static void setGreater(Context context, String greater) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(GREATER, greater).apply();
    }

    public static String getGreater(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(GREATER, "");
    }

    public static void setLess(Context context, String less) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(LESS, less).apply();
    }

    public static String getLess(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(LESS, "");
    }

    public static void setMin(Context context, String min) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(MIN, min).apply();
    }

    /**
     * Defaults to "1" when unset, unlike most string getters here, which default to empty; the
     * value stays text and callers parse it.
     */
    public static String getMin(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MIN, "1");
    }

    public static void setMax(Context context, String max) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(MAX, max).apply();
    }

    /**
     * Defaults to "10" when unset.
     */
    public static String getMax(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MAX, "10");
    }

    public static void setThb(Context context, String json) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(THB_CITY, json).apply();
    }

    /**
     * Same pattern as getLanguage but for an array: both an unset key and malformed text give an
     * empty JSONArray.
     */
    public static JSONArray getThb(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        try {
            return new JSONArray(sp.getString(THB_CITY, new JSONArray().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * The caller's id is used directly as the key in the shared DATA file, so an id equal to one
     * of the constant names above would overwrite that setting; these entries are also dropped by
     * clearData.
     */
    public static void setThbItem(Context context, String id, String json) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
                .edit().putString(id, json).apply();
    }


    /**
     * Reads what setThbItem stored under id; an unknown id falls back to the empty-object default
     * and returns an empty JSONObject.
     */
    public static JSONObject getThbItem(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        try {
            return new JSONObject(sp.getString(id, new JSONObject().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Values are read before the clear and written back after it. Example: with isRemember false
     * and a stored country of 3, getCountry returns 0 afterwards; ID, rate, remark and city data
     * are gone in both cases.
     */
    public static void clearData(Context context, boolean isRemember) {
        final SharedPreferences sp = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);

        String arc = getArc(context);//需保存
        String password = getPassword(context);//需保存
        String notification = getNotification(context);//需保存
        boolean check = getCheck(context);//需保存
        // The language table passes through getLanguage, so a corrupt stored table is written back
        // as "{}".
        String language = getLanguage(context).toString();//需保存

        int country = 0;
        if (isRemember) {
            country = getCountry(context);//需保存
        }

        // Each later setter opens its own editor; SharedPreferences applies edits in order, so the
        // restored values land after the clear instead of being wiped by it.
        sp.edit().clear().apply();

        // Country comes back only when remembered and nonzero; a zero is not written, which reads
        // back as 0 anyway.
        if (isRemember) {
            if (country != 0) {
                setCountry(context, country);
            }
        }

        setArc(context, arc);//保存
        setPassword(context, password);//保存
        setNotification(context, notification);//保存
        setCheck(context, check);//保存
        setLanguage(context, language);//保存

    }

}
