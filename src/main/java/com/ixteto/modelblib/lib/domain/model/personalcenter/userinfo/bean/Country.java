/*
 * Holds one country row plus two values that the country list fills in afterwards: sortLetters,
 * the letter the list groups it under, and flag, the flag drawable's resource id. Until they are
 * set, the String fields are null and the int fields 0.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean;

/**
 * One row of the country table (t_country), with the index letter and flag resource that the country list fills in.
 */
public class Country {
    private int id;
    /**
     * Field names use underscores, and so do their getters and setters, e.g. getAddress_format_id
     * and setName_en.
     */
    private int address_format_id;
    private String code_2;
    private String code_3;
    private String name_en;
    private String name_zh;
    private String pinyin;
    private String sortLetters;
    /**
     * Stored as an int resource id, so 0 means no flag has been set yet.
     */
    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAddress_format_id() {
        return address_format_id;
    }

    public void setAddress_format_id(int address_format_id) {
        this.address_format_id = address_format_id;
    }

    public String getCode_2() {
        return code_2;
    }

    public void setCode_2(String code_2) {
        this.code_2 = code_2;
    }

    public String getCode_3() {
        return code_3;
    }

    public void setCode_3(String code_3) {
        this.code_3 = code_3;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
