package com.ixteto.modelb.view.aircraft.utils;

import android.text.Spanned;

import com.ixteto.modelb.util.EmojiFilter;

import java.util.regex.Pattern;

/**
 * Input filter for the names of saved files: emoji are refused as EmojiFilter does, and the
 * characters a file name can't hold are dropped.
 */
public class EditTextInhibitInputFilter extends EmojiFilter {
    private static final Pattern INHIBIT = Pattern.compile("[\\\\/:*?\"<>|\\r\\n\\t]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence emojiResult = super.filter(source, start, end, dest, dstart, dend);
        if (emojiResult != null) {
            return emojiResult;
        }
        String input = source.subSequence(start, end).toString();
        String kept = INHIBIT.matcher(input).replaceAll("");
        // null keeps the input as typed
        return kept.length() == input.length() ? null : kept;
    }
}
