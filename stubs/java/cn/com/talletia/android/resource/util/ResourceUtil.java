/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the app's language: read it, or switch the resources of the context and of its application
 * to another one.
 */
package cn.com.talletia.android.resource.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class ResourceUtil {

    private final Context context;

    public ResourceUtil(Context context) {
        this.context = context;
    }

    public String getLocalLanguageType() {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public void changeApplicationLanguage(String languageType) {
        Locale locale = Locale.forLanguageTag(languageType);
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
