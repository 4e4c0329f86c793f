/*
 * Shows a country picker in which countries are grouped under letter headers, with a side index
 * bar that scrolls the list. The country table is requested once per screen creation in onResume.
 * When the table arrives, showCountryTable sorts it and builds the flat header-and-country list.
 * updateDatas then highlights the country passed in the launching intent. Tapping a country sends
 * a profile update built from stored preferences plus the chosen name, and on success the name and
 * its flag are returned to the caller as the activity result.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.personalcenter.PersonalCenterBaseActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.CountrySelectAdapter;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.CountryLetter;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PinyinComparator;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.CountrySelectView;
import com.ixteto.modelb.view.personalcenter.userinfo.widget.QuickIndexBar;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.Country;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.ModifyUserInfoBean;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountrySelectActivity extends PersonalCenterBaseActivity<PersonalCenterPresenter.CountrySelectRequest>
    implements PersonalCenterPresenter.CountrySelectUi {

    private CountrySelectView countrySelectView;
    private QuickIndexBar quickIndexBar;
    private String userCountry;
    private List<Country> mCountryList;
    /**
     * Flat adapter list in which letter headers and country rows share one index space, so click
     * positions from the view index straight into it.
     */
    private List<CountryLetter> mCountryLetterList;

    /**
     * True when the default locale language is "en"; this picks English names and order over
     * Chinese names sorted by pinyin.
     */
    private boolean isEnglish;
    /**
     * Set by initViews so that the first onResume fetches the table; later resumes, such as
     * returning from another screen, don't fetch it again.
     */
    private boolean isCreateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreateView) {
            mRequestManager.queryCountryTable();
            isCreateView = false;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        countrySelectView = new CountrySelectView(this);
        contentContainer.removeAllViews();
        contentContainer.addView(countrySelectView);

        quickIndexBar = findViewById(R.id.quick_index_bar);
        quickIndexBar.setVisibility(View.VISIBLE);

        mDialogProgressBar.setText(ResourcesUtils.getString(R.string.personal_center_profile_modifying));

        tvLogout.setVisibility(View.GONE);
        tvTitle.setText(ResourcesUtils.getString(R.string.personal_center_country));
        isEnglish = TextUtils.equals(Locale.getDefault().getLanguage(), "en");
        isCreateView = true;
    }

    @Override
    protected void setListener() {
        super.setListener();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countrySelectView.setOnCountrySelectViewListener(new CountrySelectView.OnCountrySelectViewListener() {
            @Override
            public void onItemClick(int position) {
                // The rest of the profile comes from stored preferences, so the update request
                // carries the current email codes, name and gender unchanged.
                String userEmailActCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_actcode");
                String userEmailCode = SharedPreferencesStore.getString("setting_config", "sp_personal_center_code");
                String userName = SharedPreferencesStore.getString("setting_config", "sp_personal_center_first_name");
                String userGender = SharedPreferencesStore.getString("setting_config", "sp_personal_center_gender");

                // The position counts header rows too, and it is resolved through
                // mCountryLetterList to the displayed name.
                String userCountry = getSelectCountry(position);
                ModifyUserInfoBean modifyUserInfoBean =
                    new ModifyUserInfoBean(userEmailActCode, userEmailCode, userCountry, userGender, userName);
                mRequestManager.modifyUserCountry(modifyUserInfoBean);
            }

            @Override
            public void onScrollStateChanged(String name) {
                // Finds the sort letter of the country now at the top of the list; the name may be
                // English or Chinese, so both are compared. If nothing matches, the empty string
                // is passed to the index bar.
                String markLetter = "";
                for (Country country : mCountryList) {
                    if (TextUtils.equals(country.getName_en(), name) ||
                        TextUtils.equals(country.getName_zh(), name)) {
                        markLetter = country.getSortLetters();
                        break;
                    }
                }
                quickIndexBar.setSelectLetter(markLetter);
            }
        });

        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The arrow and edge entries jump to the first or last letter
                if (TextUtils.equals(letter, "↑")) {
                    letter = "A";
                } else if (TextUtils.equals(letter, "↓")) {
                    letter = "Z";
                } else if (TextUtils.equals(letter, "-")) {
                    letter = "A";
                    quickIndexBar.setSelectLetter("↑");
                } else if (TextUtils.equals(letter, "_")) {
                    letter = "Z";
                    quickIndexBar.setSelectLetter("↓");
                }
                countrySelectView.scrollToLetter(letter);
            }
        });
    }

    /**
     * Returns the display name at a flat-list position, or "" while the list has not been built
     * yet.
     */
    private String getSelectCountry(int position) {
        if (mCountryLetterList != null && mCountryLetterList.size() >= 0) {
            return mCountryLetterList.get(position).getCountryName();
        }

        return "";
    }

    private void updateDatas() {
        // The current country arrives as the "userCountry" intent extra, and the first row with
        // the same name is marked selected and scrolled into view.
        userCountry = getIntent().getStringExtra("userCountry");
        for (CountryLetter mCountryLetter : mCountryLetterList) {
            if (TextUtils.equals(mCountryLetter.getCountryName(), userCountry)) {
                int position = mCountryLetterList.indexOf(mCountryLetter);
                countrySelectView.notifyUpdateSelectItem(position);
                countrySelectView.scrollToPosition(position);
                break;
            }
        }

        // The index bar letter is taken from the source Country list, because CountryLetter rows
        // hold only the display name.
        String markLetter = "";
        for (Country country : mCountryList) {
            if (TextUtils.equals(country.getName_en(), userCountry) ||
                TextUtils.equals(country.getName_zh(), userCountry)) {
                markLetter = country.getSortLetters();
                break;
            }
        }
        quickIndexBar.setSelectLetter(markLetter);
    }

    @Override
    public void notifyModifyUserCountrySuccess(String userCountry) {
        this.userCountry = userCountry;

        // Falls back to flag 0 when the returned name matches no row.
        int countryFlag = 0;
        for (CountryLetter countryLetter : mCountryLetterList) {
            if (TextUtils.equals(countryLetter.getCountryName(), userCountry)) {
                countryFlag = countryLetter.getCountryFlag();
                break;
            }
        }

        // The new name and flag go back to the caller as the result, and this screen then closes.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userCountry", this.userCountry);
        intent.putExtra("countryFlag", countryFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCountryTable(List<Country> list) {
        // Sorting first puts countries of the same letter next to each other, so each header is
        // added just before the first country of its letter.
        Collections.sort(list, new PinyinComparator(isEnglish));
        mCountryList = list;
        // Maps each country's sort key (English name, or pinyin for Chinese) to its display name.
        // If two countries share a key, the later one wins.
        Map<String, String> pinyinMap = new HashMap<>();
        List<CountryLetter> countryLetters = new ArrayList<CountryLetter>();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isEnglish) {
                String pinyin = list.get(i).getName_en();
                pinyinMap.put(pinyin, list.get(i).getName_en());
            } else {
                String pinyin = list.get(i).getPinyin();
                pinyinMap.put(pinyin, list.get(i).getName_zh());
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String first_letter = list.get(i).getSortLetters();
            // For a one-character string hashCode equals the char code, so letters A to Z pass and
            // a key such as "#" gets no header. For example, sorted Albania, Algeria, Brazil
            // becomes header A, Albania, Algeria, header B, Brazil, with letters [A, B].
            if (!letters.contains(first_letter)
                && first_letter.hashCode() >= "A".hashCode()
                && first_letter.hashCode() <= "Z".hashCode()) {
                letters.add(first_letter);
                countryLetters.add(new CountryLetter(first_letter,
                    CountrySelectAdapter.ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), false, 0));
            }
            String pinyin;
            if (isEnglish) {
                pinyin = list.get(i).getName_en();
            } else {
                pinyin = list.get(i).getPinyin();
            }
            countryLetters.add(new CountryLetter(pinyinMap.get(pinyin),
                CountrySelectAdapter.ITEM_TYPE.ITEM_TYPE_COUNTRY.ordinal(), false, list.get(i).getFlag()));
        }
        mCountryLetterList = countryLetters;

        quickIndexBar.checkLanguage(isEnglish);
        countrySelectView.setCountryInfo(mCountryLetterList, letters);
        // Runs after setCountryInfo, since it selects and scrolls rows of the list just handed to
        // the view.
        updateDatas();
    }
}
