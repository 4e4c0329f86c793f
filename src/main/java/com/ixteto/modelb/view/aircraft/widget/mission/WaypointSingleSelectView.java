/*
 * Shows a floating panel for editing one selected mission waypoint: a title bar with a delete
 * button, a scrollable body with altitude, speed and heading fields, previous/next arrows and four
 * compass-heading shortcuts, and an OK button at the bottom. The panel is built once when the view
 * is constructed and never rebuilt afterwards. Callers push data in through setCurWaypointNum,
 * showCurSelectWaypointData and setEditTextFilter. User edits flow back out through
 * WaypointSingleSelectListener as a WaypointAdvanceDataBean rebuilt from the current text of all
 * three fields, tagged with an int type code. The listener is held in one field set by
 * setListener, and nearly every callback checks it for null first.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;
import com.ixteto.modelb.widget.MissionEditorActionListener;
import com.ixteto.modelb.widget.MissionLimitInputFilter;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.mission.bean.WaypointAdvanceDataBean;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

/**
 * A FrameLayout that hosts one inflated container layout and fills its title, content and bottom
 * slots with the waypoint editor.
 */
public class WaypointSingleSelectView extends FrameLayout {
    private FrameLayout titleContainer;
    private FrameLayout bottomContainer;
    private ViewGroup contentContainer;
    private LayoutInflater inflater;
    /**
     * Receiver of all user actions from this panel; it may be null, and most handlers then do
     * nothing.
     */
    private WaypointSingleSelectListener waypointSingleSelectListener;
    private TextView curNumTv;
    private EditText altitudeEt;
    private TextView altitudeUnitTv;
    private EditText speedEt;
    private TextView speedUnitTv;
    private EditText headingEt;
    /**
     * Left and right arrow images whose icons are switched between active and inactive by
     * setCurWaypointNum.
     */
    private ImageView imgLast, imgPrev;

    //Edit text filter
    private int editTextFilter;
    /**
     * The altitude and speed filters and action listeners are kept in fields so their upper limits
     * can be changed or reset later; the heading filter is created inline and is never changed
     * afterwards.
     */
    private MissionLimitInputFilter altitudeLimitFilter, speedLimitFilter;
    private MissionEditorActionListener altitudeEditorActionListener, speedEditorActionListener;
    private MissionEditorActionListener headingEditorActionListener;

    private int curSelectWaypointIndex;//当前航点
    private int curTotalWaypointNum;//总航点数量
    private View headingItem;
    private View headingBtnItem;

    /**
     * Callbacks to the owner of this panel; onCurWaypointDataChange carries a freshly built bean
     * plus a type code (5 altitude, 6 speed, 7 heading, 2 after a speed unit change).
     */
    public interface WaypointSingleSelectListener {
        void onCurSelectWaypointDelete();

        void onOkClick();

        void onCurWaypointDataChange(WaypointAdvanceDataBean waypointAdvanceDataBean, int type);

        void onPrevWaypointSelect();

        void onNextWaypointSelect();
    }

    public WaypointSingleSelectView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointSingleSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaypointSingleSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化View
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are ignored and this
        // FrameLayout's default params apply when it is added.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mission_container, null);
        titleContainer = (FrameLayout) view.findViewById(R.id.title_container);
        bottomContainer = (FrameLayout) view.findViewById(R.id.bottom_container);
        // The content slot is a ScrollView, which accepts a single direct child; this is why
        // clearView must empty it before a new content view is added.
        contentContainer = (ScrollView) view.findViewById(R.id.content_container);
        addView(view);
        // Must run after the three containers are found, because it adds its inflated views into
        // them.
        showWaypointSingleSelectView();
    }


    /**
     * 航点数据设置视图
     */
    private void showWaypointSingleSelectView() {
        // Empties all three slots first, so calling this again would replace the panel rather than
        // stack a second copy.
        clearView();
        View titleView = inflater.inflate(R.layout.waypoint_title_with_delete_btn, null);
        View contentView = inflater.inflate(R.layout.waypoint_set_view_advance_content, null);
        View bottomView = inflater.inflate(R.layout.mission_route_load_bottom, null);
        ((MissionBtn) bottomView.findViewById(R.id.bottom_title)).setMissionBtnStr(ResourcesUtils.getString(R.string.button_ok));
        // OK only notifies the listener; it does not read or report the field values.
        bottomView.findViewById(R.id.bottom_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onOkClick();
                }
            }
        });
        // headingItem and the headingEtView lookup below resolve the same id; headingItem is kept
        // only for visibility toggling in setHeadViewVisbility.
        headingItem = contentView.findViewById(R.id.waypoint_set_view_heading_edittext);

        headingBtnItem = contentView.findViewById(R.id.waypoint_set_view_heading_txt);

        ((TextView) titleView.findViewById(R.id.mission_title)).setTextColor(getResources().getColor(R.color.white));
        titleView.findViewById(R.id.common_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onCurSelectWaypointDelete();
                }
            }
        });
        curNumTv = (TextView) contentView.findViewById(R.id.cur_waypoint_num_tv);
        imgLast = (ImageView) contentView.findViewById(R.id.img_last);
        imgPrev = (ImageView) contentView.findViewById(R.id.img_prev);

        //Edit 容器
        View altitudeView = contentView.findViewById(R.id.waypoint_set_view_altitude_edittext_item);
        View speedView = contentView.findViewById(R.id.waypoint_set_view_speed_edittext);
        View headingView = contentView.findViewById(R.id.waypoint_set_view_heading_edittext);

        altitudeEt = ((EditText) altitudeView.findViewById(R.id.item_edit_text));
        altitudeUnitTv = ((TextView) altitudeView.findViewById(R.id.tv_unit_text));
        altitudeUnitTv.setText(TransformUtils.getUnitMeterStrEn());

        speedEt = ((EditText) speedView.findViewById(R.id.item_edit_text));
        speedUnitTv = ((TextView) speedView.findViewById(R.id.tv_unit_text));
        speedUnitTv.setText(TransformUtils.getSpeedUnitStrEn());

        headingEt = ((EditText) headingView.findViewById(R.id.item_edit_text));
        ((TextView) headingView.findViewById(R.id.tv_unit_text)).setText(R.string.waypoint_angle_txt);

        ((TextView) altitudeView.findViewById(R.id.tv_edit_text_name)).setText(R.string.altitude);
        ((TextView) speedView.findViewById(R.id.tv_edit_text_name)).setText(R.string.speed);
        ((TextView) headingView.findViewById(R.id.tv_edit_text_name)).setText(R.string.orbit_advanced_heading);

        // The filter validates typed text against the waypoint altitude range and reports a colour
        // through the callback, which is applied to the altitude field's text.
        altitudeLimitFilter = new MissionLimitInputFilter(MissionConstant.getWaypointAltitudeLimitMin(),
                MissionConstant.getWaypointAltitudeLimitMax(), new MissionLimitInputFilter.OnTextValidListener() {
            @Override
            public void changeTextColor(int textColor) {
                altitudeEt.setTextColor(textColor);
            }
        });

        altitudeEt.setFilters(new InputFilter[]{altitudeLimitFilter});

        speedLimitFilter = new MissionLimitInputFilter(MissionConstant.getWaypointSpeedLimitMin(),
                MissionConstant.getWaypointSpeedLimitMax(), new MissionLimitInputFilter.OnTextValidListener() {
            @Override
            public void changeTextColor(int textColor) {
                speedEt.setTextColor(textColor);
            }
        });

        speedEt.setFilters(new InputFilter[]{speedLimitFilter});
        // Heading uses the same filter pattern with the heading range, but no reference is kept,
        // so setEditTextFilter cannot change its limit.
        headingEt.setFilters(new InputFilter[]{new MissionLimitInputFilter(MissionConstant.getWaypointHeadingMin(),
                MissionConstant.getWaypointHeadingMax(), new MissionLimitInputFilter.OnTextValidListener() {
            @Override
            public void changeTextColor(int textColor) {
                headingEt.setTextColor(textColor);
            }
        })});


//过滤360
        headingEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls from
                // showCurSelectWaypointData and the compass buttons.
                int headingValue;
                try {
                    headingValue = Integer.parseInt(headingEt.getText().toString());
                    if (headingValue == 360) {
                        // Setting "0" fires this watcher again, but 0 is not 360, so the recursion
                        // stops after one pass; empty or non-numeric text lands in the catch below
                        // and is left unchanged.
                        headingEt.setText("0"); // 如果输入360度则将其改为0度
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // These four lookups search inside the heading button row; the same ids are looked up
        // again directly on contentView further down, and because a view holds only one click
        // listener, the later registration replaces this one whenever both lookups find the same
        // view.
        contentView.findViewById(R.id.waypoint_set_view_heading_txt).findViewById(R.id.waypoint_heading_north_tv)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headingEt.setText("0");
                    }
                });
        contentView.findViewById(R.id.waypoint_set_view_heading_txt).findViewById(R.id.waypoint_heading_east_tv)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headingEt.setText("90");
                    }
                });
        contentView.findViewById(R.id.waypoint_set_view_heading_txt).findViewById(R.id.waypoint_heading_south_tv)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headingEt.setText("180");
                    }
                });
        contentView.findViewById(R.id.waypoint_set_view_heading_txt).findViewById(R.id.waypoint_heading_west_tv)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headingEt.setText("270");
                    }
                });

        // Constructed with the altitude minimum, default and maximum; when editing is confirmed,
        // the callback ignores the passed value and reports all three fields again through
        // getWaypointAdvanceDataBean.
        altitudeEditorActionListener = new MissionEditorActionListener(MissionConstant.getWaypointAltitudeLimitMin(),
                MissionConstant.getWaypointDefaultAltitude(), MissionConstant.getWaypointAltitudeLimitMax(), new MissionEditorActionListener.OnNumSetConfirm() {
            @Override
            public void onTextConfirm(final int value) {
                if (waypointSingleSelectListener != null) {
                    // The bean is rebuilt from the field text rather than from value, so any
                    // unparsable field falls back to its default, e.g. an empty speed field yields
                    // the default speed.
                    WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            5);
                }
            }
        });
        altitudeEt.setOnEditorActionListener(altitudeEditorActionListener);

        speedEditorActionListener = new MissionEditorActionListener(MissionConstant.getWaypointSpeedLimitMin(),
                MissionConstant.getWaypointSpeedDefault(), MissionConstant.getWaypointSpeedLimitMax(), new MissionEditorActionListener.OnNumSetConfirm() {
            @Override
            public void onTextConfirm(final int value) {
                if (waypointSingleSelectListener != null) {
                    WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            6);
                }
            }
        });
        speedEt.setOnEditorActionListener(speedEditorActionListener);

        headingEditorActionListener = new MissionEditorActionListener(MissionConstant.getWaypointHeadingMin(),
                MissionConstant.getWaypointHeadingDefault(), MissionConstant.getWaypointHeadingMax(),  new MissionEditorActionListener.OnNumSetConfirm() {
            @Override
            public void onTextConfirm(final int value) {
                if (waypointSingleSelectListener != null) {
                    WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            7);
                }
            }
        });
        headingEt.setOnEditorActionListener(headingEditorActionListener);


        // imgLast is wired to onNextWaypointSelect and imgPrev to onPrevWaypointSelect; the icon
        // switching in setCurWaypointNum follows the same pairing.
        imgLast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onNextWaypointSelect();
                }
            }
        });
        imgPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onPrevWaypointSelect();
                }
            }
        });


        // Writes the heading into the field, where the watcher and filter apply, and also sets it
        // directly on the bean built beforehand, so the reported heading is exactly 0 whatever the
        // field held.
        contentView.findViewById(R.id.waypoint_heading_north_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                int headDegree = 0;
                headingEt.setText("" + headDegree);
                waypointAdvanceDataBean.setHeadingDegree(headDegree);
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            7);
                }
            }
        });
        contentView.findViewById(R.id.waypoint_heading_east_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                int headDegree = 90;
                headingEt.setText("" + headDegree);
                waypointAdvanceDataBean.setHeadingDegree(headDegree);
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            7);
                }
            }
        });
        contentView.findViewById(R.id.waypoint_heading_south_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                int headDegree = 180;
                headingEt.setText("" + headDegree);
                waypointAdvanceDataBean.setHeadingDegree(headDegree);
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            7);
                }

            }
        });
        contentView.findViewById(R.id.waypoint_heading_west_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WaypointAdvanceDataBean waypointAdvanceDataBean = getWaypointAdvanceDataBean();
                int headDegree = 270;
                headingEt.setText("" + headDegree);
                waypointAdvanceDataBean.setHeadingDegree(headDegree);
                if (waypointSingleSelectListener != null) {
                    waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                            7);
                }

            }
        });


        // The three parts are attached only after every listener is wired, so no partly configured
        // view is ever shown.
        titleContainer.addView(titleView);
        bottomContainer.addView(bottomView);
        contentContainer.addView(contentView);
    }

    /**
     * Removes whatever each slot holds so that showWaypointSingleSelectView can add fresh views.
     */
    private void clearView() {
        titleContainer.removeAllViews();
        bottomContainer.removeAllViews();
        contentContainer.removeAllViews();
    }


    /**
     * Stores both numbers and updates the "# current / total" label and the two arrow icons; the
     * null checks only matter if this is called before the content has been inflated.
     */
    public void setCurWaypointNum(int curIndex, int totalWaypointIndex) {
        curSelectWaypointIndex = curIndex;
        curTotalWaypointNum = totalWaypointIndex;
        if (curNumTv != null) {
            // Renders as, for example, "# 3 / 5", with the current index in a highlight colour and
            // the rest in white.
            curNumTv.setText(Html.fromHtml("<font color = \"#ffffff\"># </font>"
                    + "<font color = \"#12D3FE\">" + curIndex +
                    " </font>" + "<font color = \"#ffffff\">/</font>" + "<font color = \"#ffffff\">" +
                    totalWaypointIndex + "</font>"));
        }
        if (imgLast != null && imgPrev != null) {
            // Traces: total 0 or 1 makes both arrows inactive; index 1 of 5 disables only imgLast;
            // index 5 of 5 disables only imgPrev; index 3 of 5 takes the else branch and enables
            // both; index 0 or an index above the total with a total of 2 or more matches no inner
            // branch, so both icons keep their previous images.
            if (curIndex == 0 || curIndex == 1 || curIndex >= totalWaypointIndex) {
                if (totalWaypointIndex == 0 || totalWaypointIndex == 1) {
                    imgLast.setImageResource(R.mipmap.waypoint_last_icon_invalide);
                    imgPrev.setImageResource(R.mipmap.waypoint_next_icon_invalide);
                } else if (curIndex == 1) {
                    imgLast.setImageResource(R.mipmap.waypoint_last_icon_invalide);
                    imgPrev.setImageResource(R.mipmap.waypoint_next_icon);
                } else if (curIndex == totalWaypointIndex) {
                    imgLast.setImageResource(R.mipmap.waypoint_last_icon);
                    imgPrev.setImageResource(R.mipmap.waypoint_next_icon_invalide);
                }

            } else {
                imgLast.setImageResource(R.mipmap.waypoint_last_icon);
                imgPrev.setImageResource(R.mipmap.waypoint_next_icon);
            }
        }
    }

    /**
     * setEditText
     */
    public void showCurSelectWaypointData(WaypointAdvanceDataBean selectWaypointAdvanceDataBean) {
        // Each setText passes through that field's input filter and fires the heading watcher, so
        // a bean heading of 360 ends up displayed as 0; the unit labels are refreshed too in case
        // the unit setting changed.
        altitudeEt.setText("" + selectWaypointAdvanceDataBean.getAltitude());
        altitudeUnitTv.setText(TransformUtils.getUnitMeterStrEn());

        speedEt.setText("" + selectWaypointAdvanceDataBean.getSpeed());
        speedUnitTv.setText(TransformUtils.getSpeedUnitStrEn());
        int headingDegree = selectWaypointAdvanceDataBean.getHeadingDegree();
        headingEt.setText("" + headingDegree);
    }

    /**
     * set editText filter
     */
    public void setEditTextFilter(int maxHeight, int maxSpeed) {
        // Only altitude and speed get new maximums, and both the typing filter and the confirm
        // listener must be updated together so they agree on the range.
        altitudeEditorActionListener.setValueLimitMax(maxHeight);
        altitudeLimitFilter.setLimitMax(maxHeight);
        speedEditorActionListener.setValueLimitMax(maxSpeed);
        speedLimitFilter.setLimitMax(maxSpeed);
    }

    //设置Altitude have value Base Unit Change

    /**
     * 单位异常处理
     */
    public void restoreAltitudeDataBaseUnitChange() {
        // If the field is empty or not an integer, the parse throws and the whole block is
        // skipped, including the unit label refresh and the limit reset.
        try {
            int tAltitude = Integer.parseInt(altitudeEt.getText().toString());
            // Converts the value shown in the field into the current base unit through
            // MissionConstant, then writes it back as an integer.
            int altitude = MissionConstant.getMissionAltitudeBaseUnitChange(tAltitude);
            String altitudeStr =  altitude + "";
            altitudeEt.setText(altitudeStr);
            altitudeUnitTv.setText(TransformUtils.getUnitMeterStrEn());
            //重置限制
            altitudeEditorActionListener.resetAltitudeLimit();
            altitudeLimitFilter.resetAltitudeLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 单位异常处理
     */
    public void restoreSpeedDataBaseUnitChange() {
        try {
            int tSpeed = Integer.parseInt(speedEt.getText().toString());
            tSpeed = MissionConstant.getMissionSpeedBaseUnitChange(tSpeed);
            speedEt.setText(tSpeed + "");
            speedUnitTv.setText(TransformUtils.getSpeedUnitStrEn());
            //重置限制
            speedEditorActionListener.resetSpeedLimit();
            speedLimitFilter.resetSpeedLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the conversion above succeeded, reporting the current altitude and
        // speed with type 2; the heading is not set on this bean.
        try {
            int tAltitude = Integer.parseInt(altitudeEt.getText().toString());
            int tSpeed = Integer.parseInt(speedEt.getText().toString());
            WaypointAdvanceDataBean waypointAdvanceDataBean = new WaypointAdvanceDataBean();
            waypointAdvanceDataBean.setAltitude(tAltitude);
            waypointAdvanceDataBean.setSpeed(tSpeed);
            // Unlike the other callbacks this one has no null check, so a missing listener throws
            // inside the try and is caught below, and nothing is reported.
            waypointSingleSelectListener.onCurWaypointDataChange(waypointAdvanceDataBean,
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeadViewVisbility(boolean headViewVisbility) {
        // Both views get the same visibility; INVISIBLE rather than GONE keeps their space in the
        // layout, so the rows below do not shift.
        headingItem.setVisibility(headViewVisbility?View.VISIBLE:View.INVISIBLE);
        headingBtnItem.setVisibility(!headViewVisbility?View.INVISIBLE:View.VISIBLE);
    }

    @NonNull
    public WaypointAdvanceDataBean getWaypointAdvanceDataBean() {
        WaypointAdvanceDataBean waypointAdvanceDataBean = new WaypointAdvanceDataBean();
        // Each field falls back to its own MissionConstant default when its text does not parse,
        // so the returned bean always has all three values set.
        int altitude = getEtValue(altitudeEt, MissionConstant.getWaypointDefaultAltitude());
        int speed = getEtValue(speedEt, MissionConstant.getWaypointSpeedDefault());
        int headingAngle = getEtValue(headingEt, MissionConstant.getWaypointHeadingDefault());

        waypointAdvanceDataBean.setAltitude(altitude);
        waypointAdvanceDataBean.setSpeed(speed);
        waypointAdvanceDataBean.setHeadingDegree(headingAngle);
        return waypointAdvanceDataBean;
    }

    /**
     * Returns the parsed integer, or defaultValue when parsing fails, e.g. "" or "12.5" gives the
     * default and "120" gives 120; the exception is swallowed silently.
     */
    private int getEtValue(EditText editText, int defaultValue) {
        try {
            String value = editText.getText().toString();
            // Reassigning the parameter only after a successful parse is what leaves the default
            // in place on failure.
            defaultValue = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Replaces any previous listener; passing null silences every callback that checks for null.
     */
    public void setListener(WaypointSingleSelectListener listener) {
        this.waypointSingleSelectListener = listener;
    }
}
