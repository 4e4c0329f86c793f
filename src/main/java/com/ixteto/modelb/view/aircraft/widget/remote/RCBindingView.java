/*
 * Drives a remote-controller pairing panel through three layouts: idle (mode picker and start
 * button), waiting (countdown and cancel button) and success (change-pairing button). The user
 * picks mode 0 normal, 1 teach or 2 student from a drop-down and confirms in a dialog.
 * startPairing then launches a ThreadTimeOut, which calls requestPairing once and afterwards
 * decrements timeCount every second, posting UI work to the main looper. Success, the count
 * reaching zero, the cancel button or showBindingResult end in pairingSuccess or cancelPairing
 * plus a listener call. The static exit flag and the timeOutThread owner, which is locked together
 * with timeCount, let a cancel or a newer start stop an older thread.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.AircraftSettingRemoteBindingItemAdapter;
import com.ixteto.modelb.widget.DropDownSelectBox;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description : RC 配对View对象
 */
public class RCBindingView extends RelativeLayout {

    /**
     * Last drop-down shown, kept only so onBackPressed can dismiss it.
     */
    private DropDownSelectBox selectMode;
    /**
     * Created lazily on the first start click and reused; its OK and cancel listeners are replaced
     * on every show.
     */
    private NotificationDialog showConfirmPairingDialog;
    /**
     * Index into the drop-down list (0 normal, 1 teach, 2 student); it picks which views
     * cancelPairing, pairingSuccess and rePairing show.
     */
    private int currentPairingMode = 0;//默认普通模式配对
    /**
     * Seconds left, reset to 60 on start and cancel and set to -1 on detach; volatile so runnables
     * on the main thread read the worker's decrements.
     */
    private volatile int timeCount = 60;
    /**
     * The ThreadTimeOut that owns the current countdown, or null when none does. Guarded by this
     * view, together with each write of timeCount.
     */
    private Thread timeOutThread;
    private TextView btn_cancel, btn_start, btn_change_pairing;
    private RelativeLayout rl_spinner;
    private LinearLayout ll_timeout, ll_student_mode, ll_teaching_success;
    private TextView tv_timeout, tv_mode_name, tv_mode_name2, tv_pairing_description, tv_pairing_wait_description;
    private ImageView iv_pairing_bg;
    private EditText et_student_name, et_pairing_code;
    private GridView gv_matching_code;
    /**
     * Static, so all instances share it; false only while a countdown runs, and success, cancel
     * and detach set it back to true to end the worker loop.
     */
    private static volatile boolean exit = true;
    private OnRCBindingViewListener onRCBindingViewListener;

    public interface OnRCBindingViewListener {
        void bindingSuccess();

        void bindingFailed();

        void cancelBinding();
    }

    public void setOnRCBindingViewListener(OnRCBindingViewListener onRCBindingViewListener) {
        this.onRCBindingViewListener = onRCBindingViewListener;
    }


    public RCBindingView(Context context) {
        super(context);
        init(context);

    }

    public RCBindingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RCBindingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the findViewById calls below search this view's own
     * children.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_rc_binding, this, true);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_start = (TextView) findViewById(R.id.btn_start);
        btn_change_pairing = (TextView) findViewById(R.id.btn_change_pairing);
        rl_spinner = (RelativeLayout) findViewById(R.id.rl_spinner);
        ll_timeout = (LinearLayout) findViewById(R.id.ll_timeout);
        ll_student_mode = (LinearLayout) findViewById(R.id.ll_student_mode);
        ll_teaching_success = (LinearLayout) findViewById(R.id.ll_teaching_success);
        tv_timeout = (TextView) findViewById(R.id.tv_timeout);
        tv_mode_name = (TextView) findViewById(R.id.tv_mode_name);
        tv_mode_name2 = (TextView) findViewById(R.id.tv_mode_name2);
        tv_pairing_description = (TextView) findViewById(R.id.tv_pairing_description);
        tv_pairing_wait_description = (TextView) findViewById(R.id.tv_pairing_wait_description);
        iv_pairing_bg = (ImageView) findViewById(R.id.iv_pairing_bg);
        et_student_name = (EditText) findViewById(R.id.et_student_name);
        et_pairing_code = (EditText) findViewById(R.id.et_pairing_code);
        gv_matching_code = (GridView) findViewById(R.id.gv_matching_code);

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelPairing();
            }
        });
        btn_start.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(currentPairingMode == 2) {

                }


                // Pairing never starts from this click directly; only the dialog's OK button calls
                // startPairing.
                showConfirmPairingDialog();

            }
        });
        btn_change_pairing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rePairing();
            }
        });
        rl_spinner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The mode picker opens only in the idle layout, because startPairing and the
                // success path hide btn_start until cancelPairing or rePairing shows it again.
                if (btn_start.getVisibility() != View.GONE) {

                    showBindingModeSettingPopupWindow(v);
                }
            }
        });
    }


    /**
     * Either reference may still be null if that popup or dialog was never shown; any running
     * countdown is left alone.
     */
    public void onBackPressed() {
        if (selectMode != null) {

            selectMode.dismiss();
        }

        if (showConfirmPairingDialog != null) {

            showConfirmPairingDialog.dismissDialog();
        }

    }

    /**
     * List order must match the currentPairingMode indexes; the box opens directly under the
     * anchor's left edge with the anchor's width, e.g. an anchor at y 300 with height 50 gets the
     * box at y 350.
     */
    private void showBindingModeSettingPopupWindow(View view) {
        final int selectItem = currentPairingMode;
        List<String> list = new ArrayList<String>();
        list.add(ResourcesUtils.getString(R.string.rc_setting_binding_mode_normal));
        list.add(ResourcesUtils.getString(R.string.rc_setting_binding_mode_teach_en));
        list.add(ResourcesUtils.getString(R.string.rc_setting_binding_mode_student_en));
        final DropDownSelectBox selectBox = new DropDownSelectBox(getContext(), list, selectItem, view.getWidth());
        int []  location = new int[2] ;
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        selectBox.showAtLocation(view, Gravity.TOP|Gravity.LEFT, location[0], location[1] + view.getHeight());
        selectBox.setOnItemSelectListener(new DropDownSelectBox.OnSelectBoxItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Picking the mode that is already current changes nothing, but the box is still
                // dismissed.
                if (selectItem != position) {
                    currentPairingMode = position;
                    switch (position) {
                        case 0:
                            tv_pairing_description.setVisibility(View.GONE);
                            ll_student_mode.setVisibility(View.GONE);
                            iv_pairing_bg.setVisibility(View.VISIBLE);

                            tv_mode_name.setText(ResourcesUtils.getString(R.string.rc_setting_binding_mode_normal));
                            tv_mode_name2.setText(ResourcesUtils.getString(R.string.rc_setting_binding_mode_normal));

                            break;
                        case 1:
                            tv_pairing_description.setVisibility(View.VISIBLE);
                            ll_student_mode.setVisibility(View.GONE);
                            iv_pairing_bg.setVisibility(View.VISIBLE);
                            tv_mode_name.setText(ResourcesUtils.getString(R.string.rc_setting_binding_mode_teach_en));
                            tv_mode_name2.setText(ResourcesUtils.getString(R.string.rc_setting_binding_mode_teach_en));

                            break;
                        // Student mode swaps the background image for the name and pairing-code
                        // inputs.
                        case 2:

                            tv_pairing_description.setVisibility(View.GONE);
                            ll_student_mode.setVisibility(View.VISIBLE);
                            iv_pairing_bg.setVisibility(View.GONE);
                            tv_mode_name.setText(ResourcesUtils.getString(R.string.rc_setting_binding_mode_student_en));
                            tv_mode_name2.setText(ResourcesUtils.getString(R.string.rc_setting_binding_mode_student_en));

                            break;
                    }
                }
                selectBox.dismiss();
            }
        });
        selectMode = selectBox;
    }

    /**
     * OK starts pairing before dismissing; cancel only dismisses.
     */
    private void showConfirmPairingDialog() {
        if (showConfirmPairingDialog == null) {
            showConfirmPairingDialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_two_button);
        }
        showConfirmPairingDialog.setTitleType(NotificationDialog.NotificationDialogType.Confirm);
        showConfirmPairingDialog.setContent(ResourcesUtils.getString(R.string.rc_setting_binding_pairing_confirm_description));
        showConfirmPairingDialog.setOkClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startPairing();
                showConfirmPairingDialog.dismissDialog();

            }
        });
        showConfirmPairingDialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmPairingDialog.dismissDialog();

            }
        });
        showConfirmPairingDialog.showDialog();
    }

    /**
     * Switches to the waiting layout; the spinner is made INVISIBLE rather than GONE.
     */
    private void startPairing() {
        rl_spinner.setVisibility(View.INVISIBLE);
        btn_start.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.VISIBLE);
        tv_pairing_description.setVisibility(View.GONE);
        tv_pairing_wait_description.setVisibility(View.VISIBLE);

        ll_timeout.setVisibility(View.VISIBLE);
        tv_mode_name2.setVisibility(View.VISIBLE);
        // Student inputs stay hidden while waiting; cancelPairing or pairingSuccess show them
        // again.
        if (currentPairingMode == 2) {
            ll_student_mode.setVisibility(View.GONE);
            iv_pairing_bg.setVisibility(View.VISIBLE);

        }

        // Cleared before the thread starts so its loop condition holds on the first check.
        exit = false;

        Thread threadTimeOut = new ThreadTimeOut(this);
        // Count and owner change under one lock, so an older thread waking from sleep sees it no
        // longer owns the view and breaks before touching the new count.
        synchronized (this) {
            timeCount = 60;
            timeOutThread = threadTimeOut;
        }
        // Started only after the fields are set, so the thread reads 60 and finds itself as owner.
        threadTimeOut.start();
    }

    /**
     * Shows the remote controller's answer to the binding as the countdown would: the success
     * layout on success, the idle layout on failure, and the listener is told either way.
     */
    public void showBindingResult(boolean success) {
        if (success) {
            // Setting exit ends the worker loop at its next condition check.
            exit = true;
            btn_start.setVisibility(View.GONE);
            // The listener has no null check, so it must be set before a result arrives.
            onRCBindingViewListener.bindingSuccess();
            pairingSuccess();
        } else {
            // Failure reuses cancelPairing to restore the idle layout and stop the countdown, then
            // reports it.
            cancelPairing();
            onRCBindingViewListener.bindingFailed();
        }
    }

    /**
     * Restores the idle layout for the current mode; called by the cancel button, a failed result
     * and the countdown reaching zero.
     */
    private void cancelPairing() {

        rl_spinner.setVisibility(View.VISIBLE);
        btn_start.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.GONE);


        tv_pairing_wait_description.setVisibility(View.GONE);
        ll_timeout.setVisibility(View.GONE);
        tv_mode_name2.setVisibility(View.GONE);
        switch (currentPairingMode) {
            case 0:

                iv_pairing_bg.setVisibility(View.VISIBLE);

                break;
            case 1:

                tv_pairing_description.setVisibility(View.VISIBLE);
                iv_pairing_bg.setVisibility(View.VISIBLE);

                break;
            case 2:
                ll_student_mode.setVisibility(View.VISIBLE);
                iv_pairing_bg.setVisibility(View.GONE);


                break;
        }
        // Clearing the owner makes a sleeping worker break after it wakes, and the count is ready
        // for the next start.
        synchronized (this) {
            timeCount = 60;
            timeOutThread = null;
        }
        exit = true;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // -1 fails the worker's timeCount > 0 check even if exit is set back to false by another
        // instance.
        synchronized (this) {
            timeCount = -1;
        }
        exit = true;
    }

    /**
     * Formats the count into the timeout string, then colors every match of the count's digits in
     * blue; e.g. a count of 45 spans each "45" in the text.
     */
    private SpannableStringBuilder createTimeoutText(int timeCount) {
        String result = ResourcesUtils.getString(R.string.rc_setting_binding_timeout);
        result = String.format(result, "" + timeCount);
        SpannableStringBuilder s = new SpannableStringBuilder(result);
        Pattern p = Pattern.compile("" + timeCount);
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;

    }

    /**
     * Returns 0 or 1 from Random.nextInt(2); ThreadTimeOut treats 0 as success and any other value
     * as the start of a countdown.
     */
    private static int requestPairing(int currentPairingMode) {


        Random random = new Random();
        return random.nextInt(2);
    }


    /**
     * Success layout: start stays hidden and btn_change_pairing leads back through rePairing.
     */
    private void pairingSuccess() {
        btn_cancel.setVisibility(View.GONE);
        tv_pairing_wait_description.setVisibility(View.GONE);
        ll_timeout.setVisibility(View.GONE);

        btn_change_pairing.setVisibility(View.VISIBLE);
        // The background is hidden first and shown again only in normal mode.
        iv_pairing_bg.setVisibility(View.GONE);
        switch (currentPairingMode) {
            case 0:
                iv_pairing_bg.setVisibility(View.VISIBLE);

                break;
            case 1:
                // Teach mode fills the grid with the six items "1" through "6" and shows the
                // teaching-success block.
                List<String> dataList = new ArrayList<String>();
                dataList.add("1");
                dataList.add("2");
                dataList.add("3");
                dataList.add("4");
                dataList.add("5");
                dataList.add("6");

                AircraftSettingRemoteBindingItemAdapter mAdapter =
                        new AircraftSettingRemoteBindingItemAdapter(getContext(), dataList);
                gv_matching_code.setAdapter(mAdapter);
                ll_teaching_success.setVisibility(View.VISIBLE);

                break;
            case 2:
                ll_student_mode.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * Returns from the success layout to idle; the countdown is already stopped, so it is not
     * touched here.
     */
    private void rePairing() {
        rl_spinner.setVisibility(View.VISIBLE);
        btn_change_pairing.setVisibility(View.GONE);
        btn_start.setVisibility(View.VISIBLE);
        tv_mode_name2.setVisibility(View.GONE);


        switch (currentPairingMode) {
            case 0:

                iv_pairing_bg.setVisibility(View.VISIBLE);

                break;
            case 1:

                iv_pairing_bg.setVisibility(View.VISIBLE);
                tv_pairing_description.setVisibility(View.VISIBLE);
                ll_teaching_success.setVisibility(View.GONE);
                break;
            case 2:
                // Student mode clears both input fields so the next attempt starts empty.
                et_student_name.setText("");
                et_pairing_code.setText("");

                break;
        }
    }


    /**
     * Static with a WeakReference so the thread does not keep the view alive; the loop stops once
     * the view is collected.
     */
    private static class ThreadTimeOut extends Thread {


        private WeakReference<RCBindingView> ref;

        public ThreadTimeOut(RCBindingView v) {
            ref = new WeakReference<>(v);
        }

        @Override
        public void run() {
            if (ref.get() != null) {

                //ret:Success:0;failure 1
                int ret = requestPairing(ref.get().currentPairingMode);
                // On success it sets exit, posts the success calls to the main thread and returns
                // without counting down.
                if (ret == 0) {
                    exit = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ref.get().onRCBindingViewListener.bindingSuccess();
                            ref.get().pairingSuccess();

                        }
                    });
                    return;
                } else {

                    // Otherwise it first shows the starting count, normally 60.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ref.get().tv_timeout.setText(ref.get().createTimeoutText(ref.get().timeCount));
                        }
                    });

                }


                // Runs while the view is alive, the count is positive and exit is false, ticking
                // once a second.
                while (ref.get() != null && ref.get().timeCount > 0 && exit == false) {
                    try {
                        sleep(1000);
                        RCBindingView view = ref.get();
                        if (view != null) {
                            // Ownership check and decrement are atomic with the writes in
                            // startPairing and cancelPairing; e.g. a cancel during the sleep sets
                            // the owner to null, so this thread breaks without decrementing.
                            synchronized (view) {
                                if (view.timeOutThread != this) {
                                    break;
                                }
                                view.timeCount--;
                            }
                            // Views are touched only on the main looper; the runnable reads
                            // timeCount when it runs, which can be after later ticks.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // After 60 ticks the count is 0: cancelPairing restores idle
                                    // and resets the count, then failure is reported; the loop
                                    // condition sees 0 and stops.
                                    if (ref.get().timeCount == 0) {

                                        ref.get().cancelPairing();

                                        ref.get().onRCBindingViewListener.bindingFailed();
                                    } else if (ref.get().tv_timeout != null) {
                                        ref.get().tv_timeout.setText(ref.get().createTimeoutText(ref.get().timeCount));
                                    }
                                }
                            });
                        } else {
                            break;
                        }

                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop re-checks its condition and keeps
                        // going.
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
