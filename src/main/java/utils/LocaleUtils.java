/*
 * Switches the app's language: sets the default Locale, then rewrites the resource configuration
 * so later resource lookups use the new locale.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app's chosen language.
 */
public class LocaleUtils {
    public static void applyLocale(Context context, Locale locale) {
        // Set first, so code reading Locale.getDefault, such as date formatters, matches the
        // resources.
        Locale.setDefault(locale);
        applyLocaleToResources(context, context.getResources().getConfiguration(), locale);
    }

    @SuppressWarnings("deprecation")
    public static void applyLocaleToResources(Context context, Configuration config, Locale locale) {
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
