/*
 * Orders countries by their sort letter, putting "@" entries first and "#" entries last, and
 * otherwise by English name or by pinyin as chosen at construction.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.utils;

import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Country> {

    private boolean isEnglish = false;

    public PinyinComparator(boolean isEng) {
        isEnglish = isEng;
    }

    @Override
    public int compare(Country o1, Country o2) {
        // Example: "@" against "B" returns -1, "B" against "#" returns -1, and two "#" entries
        // compare equal; names decide only when neither letter is "@" or "#".
        if (o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("@") || o1.getSortLetters().equals("#"))) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return isEnglish ? o1.getName_en().compareTo(o2.getName_en()) : o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
