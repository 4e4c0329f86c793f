/*
 * Compound view for one checklist row, made of a status icon, a title and a content line.
 * Construction inflates the row layout into the view itself, binds the three child views, and then
 * applies any icon, title and content given as XML attributes. The update methods change each part
 * later from code.
 */
package com.ixteto.modelb.view.newMission.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

public class MissionCheckItemView extends FrameLayout {

    @BindView(R.id.mission_check_item_status_icon)
    ImageView mStatusIcon;

    @BindView(R.id.mission_check_item_title)
    TextView mTitleTv;

    @BindView(R.id.mission_check_item_content)
    TextView mContentTv;

    /**
     * Creation from code passes null attributes, which initAttrs skips, so the layout's own
     * defaults stay in place.
     */
    public MissionCheckItemView(@NonNull Context context) {
        this(context, null);
    }

    public MissionCheckItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionCheckItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing true attaches the inflated layout as a child of this FrameLayout, which is why
        // the same root serves as the binding source.
        View view = LayoutInflater.from(context).inflate(R.layout.view_mission_check_item, this, true);

        ButterKnife.bind(this, view);

        initAttrs(attrs);
    }

    /**
     * Values are read into locals and the TypedArray is recycled before they are applied. An unset
     * attribute yields null and keeps the layout's default for that part.
     */
    private void initAttrs(AttributeSet attr) {
        if (attr != null) {
            TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.MissionCheckItemView);
            Drawable statusIcon = array.getDrawable(R.styleable.MissionCheckItemView_checkItemIcon);
            String title = array.getString(R.styleable.MissionCheckItemView_checkItemTitle);
            String content = array.getString(R.styleable.MissionCheckItemView_checkItemContent);
            array.recycle();

            if (statusIcon != null) {
                mStatusIcon.setImageDrawable(statusIcon);
            }

            if (title != null) {
                mTitleTv.setText(title);
            }

            if (content != null) {
                mContentTv.setText(content);
            }
        }
    }

    /**
     * Expects a drawable resource id, not a Drawable; the id is resolved through ResourcesUtils.
     */
    public void updateStatus(@DrawableRes int statusIcon) {
        mStatusIcon.setImageDrawable(ResourcesUtils.getDrawable(statusIcon));
    }

    public void updateTitle(String title) {
        mTitleTv.setText(title);
    }

    public void updateTitle(@StringRes int titleResId) {
        mTitleTv.setText(titleResId);
    }

    public void updateContent(String content) {
        mContentTv.setText(content);
    }

    public void updateContent(@StringRes int contentResId) {
        mContentTv.setText(contentResId);
    }
}
