package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;

import com.ixteto.modelb.R;

/**
 * Row separator of the mission drop-down lists: the list divider in the lighter white_20 colour
 * that shows on the dark mission popups.
 */
public class MissionDropViewListItemDecoration extends ListItemDecoration {

    public MissionDropViewListItemDecoration(Context context, int orientation) {
        super(context, orientation, context.getResources().getColor(R.color.white_20));
    }
}
