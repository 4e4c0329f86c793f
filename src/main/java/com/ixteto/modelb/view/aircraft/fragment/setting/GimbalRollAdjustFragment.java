/*
 * Shows a gimbal roll trim panel. Its plus and minus buttons step an angle by 0.2 within about
 * ±10, its number label resets the angle to 0, and its done button forwards to a listener set from
 * outside. Each change sends the new absolute angle to the request manager with a PLUS, MINUS or
 * RESET tag, then redisplays it through setRollAdjustAngle. setRollAdjustAngle is also the UI
 * callback the presenter uses, so an angle it pushes becomes the base for the next step.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalRollAdjustSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalRollAdjustUi;
import com.ixteto.modelblib.util.TransformUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

public class GimbalRollAdjustFragment extends AircraftSettingBaseFragment<GimbalRollAdjustSettingRequest> implements GimbalRollAdjustUi {

    @BindView(R.id.root_container)
    ConstraintLayout root_container;
    @BindView(R.id.gimbal_adjust_add)
    ImageButton gimbal_adjust_add;
    @BindView(R.id.gimbal_adjust_subtract)
    ImageButton gimbal_adjust_subtract;
    @BindView(R.id.gimbal_adjust_cur_num_tv)
    TextView gimbal_adjust_cur_num_tv;
    @BindView(R.id.gimbal_adjust_done)
    View gimbal_adjust_done;
    /**
     * Optional; while it is null the done button does nothing.
     */
    private View.OnClickListener onDoneClickListener;

    private Unbinder unbinder;

    /**
     * Last sent or received angle; the buttons step from this value, not from the label text.
     */
    private Double curAngle = 0d;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gimbal_roll_adjust, null);
        // The returned Unbinder is used in onDestroyView to release the views bound through
        // GimbalRollAdjustFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
        gimbal_adjust_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before the step, so the limit is reached by overshoot: from 9.8
                // one more press gives about 10.0, after which the check blocks further presses;
                // minus mirrors this at about -10.0.
                if (curAngle >= 9.9) {
                    return;
                }
                curAngle += 0.2;
                mRequestManager.setGimbalRollAdjust(GimbalRollAngleAdjust.PLUS, curAngle);
                setRollAdjustAngle(curAngle);
            }
        });
        gimbal_adjust_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curAngle <= -9.9) {
                    return;
                }
                curAngle -= 0.2;
                mRequestManager.setGimbalRollAdjust(GimbalRollAngleAdjust.MINUS, curAngle);
                setRollAdjustAngle(curAngle);
            }
        });
        gimbal_adjust_cur_num_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the displayed number resets the trim to zero.
                curAngle = 0d;
                mRequestManager.setGimbalRollAdjust(GimbalRollAngleAdjust.RESET, curAngle);
                setRollAdjustAngle(curAngle);

            }
        });
        gimbal_adjust_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDoneClickListener != null) {
                    onDoneClickListener.onClick(v);
                }
            }
        });

        // consume clicks so they don't reach views underneath
        root_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current roll angle is requested again each time the panel resumes.
        mRequestManager.fetchGimbalRollAdjustAngle();
    }

    @Override
    public void onDestroyView() {
        // Views are released before the base class's onDestroyView; after this the bound fields
        // are null.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void receiveNotification(NotificationType type, Object object) {

    }

    @Override
    public void setRollAdjustAngle(Double angle) {
        // Setting curAngle here keeps the button steps in line with values pushed by the
        // presenter; the label shows TransformUtils.doubleFormat of the angle with 1 as its second
        // argument.
        curAngle = angle;
        gimbal_adjust_cur_num_tv.setText("" + TransformUtils.doubleFormat(angle.doubleValue(), 1));
    }

    public void setOnDoneClickListener(View.OnClickListener mDoneClickListener) {
        onDoneClickListener = mDoneClickListener;
    }

    /**
     * Toasts and connection changes are ignored by this panel.
     */
    @Override
    public void showSettingToast(String msg) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void connect(IxtetoProductType type) {

    }
}
