package com.tordalia.app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters (Chinese included), digits and spaces; drops punctuation and other symbols.
 */
public class SpecialFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                kept.append(c);
            }
        }
        // null keeps the input as it is.
        return kept.length() == end - start ? null : kept.toString();
    }
}
