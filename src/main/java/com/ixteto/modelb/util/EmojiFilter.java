/*
 * An InputFilter that rejects inserted text if it contains any character in the regex ranges.
 * Returning null keeps the edit as typed, while returning "" discards the whole inserted chunk and
 * shows a toast.
 */
package com.ixteto.modelb.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.regex.Pattern;

public class EmojiFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int desStart, int desEnd) {
        String input = charSequence.subSequence(start, end).toString();
        String strFilter = filterEmoji(input);
        String strResult = null;
        // Only an exact match after stripping counts as clean, so even one listed character
        // rejects the entire insertion, not just that character.
        if (strFilter.equals(input)) {
            strResult = null;
        } else {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.cannot_contain_emoji));
            strResult = "";
        }
        return strResult;
    }

    private String filterEmoji(String str) {
        // The pattern is compiled again on every filter call, and each call covers two
        // surrogate-pair ranges plus one BMP range.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return emoji.matcher(str).replaceAll("");
    }
}
