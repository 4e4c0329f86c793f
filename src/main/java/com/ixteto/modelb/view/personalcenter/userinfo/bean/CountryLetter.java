/*
 * Holds one country choice: a display name, an int type, an int flag value and a selection state,
 * all changeable after construction. The class is Serializable, so every field it holds must be
 * serializable too.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.bean;

import java.io.Serializable;

public class CountryLetter implements Serializable {
    
    private String mCountryName;

    private int mType;
    
    private int mCountryFlag;
    
    private boolean selected;

    /**
     * The arguments come in the order name, type, selected, flag, which differs from the field
     * order, so callers must pass the boolean third and the flag last.
     */
    public CountryLetter(String mName, int mType, boolean selectedTmp, int mFlag) {
        this.mCountryName = mName;
        this.mType = mType;
        this.selected = selectedTmp;
        this.mCountryFlag = mFlag;
    }


    public int getCountryFlag() {
        return mCountryFlag;
    }

    public void setCountryFlag(int mFlag) {
        this.mCountryFlag = mFlag;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String mName) {
        this.mCountryName = mName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }


    @Override
    public String toString() {
        // The flag value is left out of this text, so two entries that differ only in flag print
        // the same.
        return "CountryLetter{" +
                "mCountryName='" + mCountryName + '\'' +
                ", mType=" + mType +
                ", selected=" + selected +
                '}';
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
