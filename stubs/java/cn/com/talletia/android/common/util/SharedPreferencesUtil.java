/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * string values in the app's default shared preferences or in a named preferences file.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private final Context context;

    private SharedPreferencesUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    private SharedPreferences prefs(String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private String defaultName() {
        return context.getPackageName() + "_preferences";
    }

    public void addOrModify(String key, String value) {
        addOrModify(defaultName(), key, value);
    }

    public void addOrModify(String spName, String key, String value) {
        prefs(spName).edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return getString(defaultName(), key, defValue);
    }

    public String getString(String spName, String key, String defValue) {
        return prefs(spName).getString(key, defValue);
    }

    public void deleteItem(String key) {
        prefs(defaultName()).edit().remove(key).commit();
    }
}
