/*
 * Holds the data for one page of ImageDisplayAdapter: an image resource id, plus two string
 * resource ids that the adapter resolves into the top and bottom text.
 */
package com.ixteto.modelb.view.newMission.setting.model;

public class MissionSpreadInfo {

    /**
     * Passed unchanged to ImageView.setImageResource.
     */
    private int iconId;

    private  int topTips;

    private int bottomTips;


    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTopTips() {
        return topTips;
    }

    public void setTopTips(int topTips) {
        this.topTips = topTips;
    }

    public int getBottomTips() {
        return bottomTips;
    }

    public void setBottomTips(int bottomTips) {
        this.bottomTips = bottomTips;
    }
}
