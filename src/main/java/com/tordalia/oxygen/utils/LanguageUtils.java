/*
 * Formats the default locale as a short language tag.
 */
package com.tordalia.oxygen.utils;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The current locale as language-COUNTRY, e.g. zh-CN.
     */
    public static String country() {
        Locale locale = Locale.getDefault();
        // With no country set, e.g. locale "en", only "en" comes back, with no trailing dash.
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
