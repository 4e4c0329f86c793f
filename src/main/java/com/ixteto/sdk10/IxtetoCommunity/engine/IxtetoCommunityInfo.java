/*
 * Holds the signed-in user's server ids and profile in one shared instance. Gson builds a
 * throwaway IxtetoCommunityInfo from each server answer, and update copies its non-null fields
 * into the shared instance. Because of that merge, a field can change on the server but never be
 * cleared from here.
 */
package com.ixteto.sdk10.IxtetoCommunity.engine;

/**
 * The signed-in user (one shared instance): the ids the server gave (ixtetoId, code, actCode)
 * and the profile. JSON keys of the server's user data = field names.
 */
public class IxtetoCommunityInfo {
    /**
     * Created lazily by instance(); IxtetoCommunityManager reads and merges into this one object.
     */
    private static IxtetoCommunityInfo instance;

    /**
     * Sent as the "ixtetoId" parameter on user-bound requests.
     */
    private String ixtetoId;
    /**
     * Sent under the key "userCode", not "code".
     */
    private String code;
    /**
     * Sent as the "actCode" parameter.
     */
    private String actCode;
    private String userFirstName;
    private String sex;
    private String country;
    private String province;
    private String city;
    private String address;
    /**
     * Used as the file name of the uploaded photo part.
     */
    private String imageName;
    /**
     * Set only through update, for example from the photo upload answer.
     */
    private String imageUrl;

    public static synchronized IxtetoCommunityInfo instance() {
        if (instance == null) {
            instance = new IxtetoCommunityInfo();
        }
        return instance;
    }

    /**
     * Takes over every field the server sent (those it left out stay).
     */
    public synchronized void update(IxtetoCommunityInfo from) {
        // A null source, such as Gson's result for an empty string, leaves everything unchanged.
        if (from == null) {
            return;
        }
        // Null checks let a partial answer update only the fields it carries, e.g. an answer with
        // just imageUrl keeps the ids.
        if (from.ixtetoId != null) ixtetoId = from.ixtetoId;
        if (from.code != null) code = from.code;
        if (from.actCode != null) actCode = from.actCode;
        if (from.userFirstName != null) userFirstName = from.userFirstName;
        if (from.sex != null) sex = from.sex;
        if (from.country != null) country = from.country;
        if (from.province != null) province = from.province;
        if (from.city != null) city = from.city;
        if (from.address != null) address = from.address;
        if (from.imageName != null) imageName = from.imageName;
        if (from.imageUrl != null) imageUrl = from.imageUrl;
    }

    public String getIxtetoId() {
        return ixtetoId;
    }

    public void setIxtetoId(String ixtetoId) {
        this.ixtetoId = ixtetoId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
