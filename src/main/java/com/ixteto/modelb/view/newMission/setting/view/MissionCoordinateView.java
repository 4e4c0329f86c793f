/*
 * Edits one latitude/longitude pair through two text fields and four arrow buttons that step a
 * value by a fixed amount. Text watchers parse each field as it changes and keep mLat and mLng at
 * the last value that passes validation; invalid text turns red. The first text seen in an edit
 * session is saved in mOldLatText or mOldLngText. Pressing Done commits the session by dropping
 * that saved text and reports the pair to the listener, while losing focus without Done writes the
 * saved text back. The setters and the arrow steps write new text, which runs back through the
 * same watchers.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.LocationUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.ScreenUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 经纬度踞点编辑
 */
public class MissionCoordinateView extends FrameLayout {


    /**
     * Amount added or removed per arrow click. For example, five up-steps from 22.1234560 give
     * 22.1234810.
     */
    private static final double COORDINATE_ADJUST_UNIT = 0.000005;

    /**
     * Starts at 0 and only takes values the watcher, setLatitude or an arrow step accepted; the
     * listener receives this value, not the raw text.
     */
    private double mLat;

    private double mLng;

    @BindView(R.id.mission_coordinate_lng_edit)
    EditText mLngEdit;

    @BindView(R.id.mission_coordinate_lat_edit)
    EditText mLatEdit;

    @BindView(R.id.coordinate_adjust_view_arrow_up)
    ImageButton mArrowUp;

    @BindView(R.id.coordinate_adjust_view_arrow_down)
    ImageButton mArrowDown;

    @BindView(R.id.coordinate_adjust_view_arrow_left)
    ImageButton mArrowLeft;

    @BindView(R.id.coordinate_adjust_view_arrow_right)
    ImageButton mArrowRight;

    /**
     * Used by setLatitude and setLongitude. It shows at most seven decimals with trailing zeros
     * dropped, and uses a '.' separator whatever the device locale, so the text parses back with
     * Double.parseDouble.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.#######", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Text the latitude field held when the current edit session began; null means no uncommitted
     * edit is pending.
     */
    private String mOldLatText;

    private String mOldLngText;

    public MissionCoordinateView(Context context) {
        this(context, null);
    }

    public MissionCoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_mission_coordinate, this, true);
        ButterKnife.bind(this);
        // FLOOR replaces the default half-even rounding, so 22.12345678 shows as 22.1234567 and
        // -22.12345678 as -22.1234568.
        mDecimalFormat.setRoundingMode(RoundingMode.FLOOR);
        initializeEditText();
    }

    private void initializeEditText() {
        mLatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured only on the first change of a session, so later keystrokes don't
                // replace the value to fall back to.
                if (mOldLatText == null) {
                    mOldLatText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field is refused when there is text to go back to. Writing the
                // saved text back re-enters this watcher with non-empty text. If both are empty,
                // parsing the empty string below throws and is ignored.
                if (TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mOldLatText)) {
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_latitude), ToastBeanIcon.ICON_FAIL);
                    mLatEdit.setText(mOldLatText);
                } else {
                    try {
                        // Partial input such as "-" or "." fails here and lands in the catch,
                        // leaving mLat and the colour unchanged.
                        double latitude = Double.parseDouble(s.toString());
                        if (LocationUtils.isValidLatitude(latitude)) {
                            // Out-of-range text stays visible in red while mLat keeps its previous
                            // value.
                            mLat = latitude;
                            mLatEdit.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            mLatEdit.setTextColor(getResources().getColor(R.color.red));
                            PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_latitude), ToastBeanIcon.ICON_FAIL);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mLngEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOldLngText == null) {
                    mOldLngText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mOldLngText)) {
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_longitude), ToastBeanIcon.ICON_FAIL);
                    mLngEdit.setText(mOldLngText);
                } else {
                    try {
                        double longitude = Double.parseDouble(s.toString());
                        if (LocationUtils.isValidLongitude(longitude)) {
                            mLng = longitude;
                            mLngEdit.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            mLngEdit.setTextColor(getResources().getColor(R.color.red));
                            PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_longitude), ToastBeanIcon.ICON_FAIL);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Done commits the latitude edit. mOldLatText is cleared before clearFocus so the focus
        // listener finds nothing to restore. The listener gets the last accepted mLat and mLng,
        // and only when the pair is valid.
        mLatEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ScreenUtils.hideSoftInput(v);
                mOldLatText = null;
                if (mListener != null && LocationUtils.isValidLatlng(mLat, mLng)) {
                    mListener.onValueChanged(mLat, mLng);
                }
                mLatEdit.clearFocus();
            }
            return false;
        });
        mLngEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ScreenUtils.hideSoftInput(v);
                mOldLngText = null;
                if (mListener != null && LocationUtils.isValidLatlng(mLat, mLng)) {
                    mListener.onValueChanged(mLat, mLng);
                }
                mLngEdit.clearFocus();
            }
            return false;
        });
        // Leaving without Done undoes the session. Writing the saved text back re-runs the
        // watcher, which parses it into mLat again when it is valid, and only then is the saved
        // text dropped.
        mLatEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && mOldLatText != null) {
                mLatEdit.setText(mOldLatText);
                mOldLatText = null;
            }
        });
        mLngEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && mOldLngText != null) {
                mLngEdit.setText(mOldLngText);
                mOldLngText = null;
            }
        });
        // Long press is turned off on both fields, which keeps the text selection and paste menu
        // from opening.
        mLatEdit.setLongClickable(false);
        mLngEdit.setLongClickable(false);
    }

    /**
     * Each half is checked on its own, so an invalid latitude still lets a valid longitude
     * through. Neither setter notifies the listener.
     */
    public void setCoordinate(double lat, double lng) {
        setLatitude(lat);
        setLongitude(lng);
    }

    public void setLatitude(double lat) {
        if (LocationUtils.isValidLatitude(lat)) {
            mLat = lat;
            // setText runs the watcher, which may store the previous text; clearing mOldLatText
            // afterwards treats the new value as committed, so a focus loss won't revert it.
            updateEditText(true);
            mOldLatText = null;
        } else {
            PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_latitude), ToastBeanIcon.ICON_FAIL);
        }
    }

    public void setLongitude(double lng) {
        if (LocationUtils.isValidLongitude(lng)) {
            mLng = lng;
            updateEditText(false);
            mOldLngText = null;
        } else {
            PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_longitude), ToastBeanIcon.ICON_FAIL);
        }
    }

    /**
     * Up and down step latitude, right and left step longitude; up and right add, down and left
     * subtract.
     */
    @OnClick(R.id.coordinate_adjust_view_arrow_up)
    void onArrowUpClick() {
        refreshCoordinateEdit(mLatEdit, true);
    }

    @OnClick(R.id.coordinate_adjust_view_arrow_down)
    void onArrowDownClick() {
        refreshCoordinateEdit(mLatEdit, false);
    }

    @OnClick(R.id.coordinate_adjust_view_arrow_left)
    void onArrowLeftClick() {
        refreshCoordinateEdit(mLngEdit, false);
    }

    @OnClick(R.id.coordinate_adjust_view_arrow_right)
    void onArrowRightClick() {
        refreshCoordinateEdit(mLngEdit, true);
    }

    /**
     * 更新经纬度输入框
     *
     * @param editText 经/纬度输入框
     * @param add      true:增 false:减
     */
    private void refreshCoordinateEdit(EditText editText, boolean add) {
        try {
            // The base is the field's current text, which may be an uncommitted typed value rather
            // than mLat; empty or partial text throws, and the click does nothing.
            double editValue = Double.parseDouble(editText.getText().toString());
            double lastAccepted = editText.equals(mLatEdit) ? mLat : mLng;
            if (add) {
                editValue += COORDINATE_ADJUST_UNIT;
            } else {
                editValue -= COORDINATE_ADJUST_UNIT;
            }
            if (editText.equals(mLatEdit)) {
                mLat = editValue;
            } else {
                mLng = editValue;
            }

            // The step is kept only if the resulting pair is valid. Otherwise the changed
            // coordinate keeps its last accepted value and the text stays as it was.
            if (LocationUtils.isValidLatlng(mLat, mLng)) {
                // Always writes seven decimals, so 22.123461 becomes "22.1234610"; the watcher
                // then parses this text back into the same field.
                editText.setText(String.format(Locale.US, "%.7f", editValue));
                if (mListener != null) {
                    mListener.onValueChanged(mLat, mLng);
                }
                // A successful step counts as a commit, so a later focus loss keeps the stepped
                // value.
                if (editText.equals(mLatEdit)) {
                    mOldLatText = null;
                } else {
                    mOldLngText = null;
                }
            } else {
                if (editText.equals(mLatEdit)) {
                    mLat = lastAccepted;
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_latitude), ToastBeanIcon.ICON_FAIL);
                } else {
                    mLng = lastAccepted;
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.invalid_longitude), ToastBeanIcon.ICON_FAIL);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the text triggers that field's watcher.
     */
    private void updateEditText(boolean isLat) {
        if (isLat) {
            mLatEdit.setText(mDecimalFormat.format(mLat));
        } else {
            mLngEdit.setText(mDecimalFormat.format(mLng));
        }
    }

    /**
     * May be null, and every caller checks it first. Only Done and the arrow steps call it; the
     * setters and plain typing do not.
     */
    private OnValueChangedListener mListener;

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnValueChangedListener {

        void onValueChanged(double latitude, double longitude);
    }
}
