package com.tordalia.oxygen.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

public class Utils {
    private static Transliterator sHanToLatin;

    /**
     * Lower-case initials of a name: a Chinese character gives the first letter of its pinyin,
     * a Latin letter or digit stays, anything else is dropped. "张三" gives "zs".
     */
    public static synchronized String getPinyinHeaderString(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (sHanToLatin == null) {
            sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin = sHanToLatin.transliterate(String.valueOf(c));
                if (!TextUtils.isEmpty(pinyin) && Character.isLetter(pinyin.charAt(0))) {
                    sb.append(Character.toLowerCase(pinyin.charAt(0)));
                }
            } else if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
