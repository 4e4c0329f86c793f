/*
 * Builds a note panel in code, with no layout file: a centred title, a description and a pair
 * button stacked vertically. The caller stores a mode with setBindMode and then calls showContent,
 * which picks the title from that mode and sets the fixed confirmation text; no text appears until
 * showContent runs. Clicks on the button go straight to the listener passed to
 * setOnPairClickListener.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;

/**
 * Note page for teacher/student pairing: the mode name, how pairing is confirmed and the button that
 * confirms. Set the mode (0 teacher, 1 student) and then call showContent.
 */
public class RCBindNoteView extends LinearLayout {

    /**
     * Starts at 0, so showContent without an earlier setBindMode shows the teacher title.
     */
    private int bindMode;
    private final TextView titleTv;
    private final TextView contentTv;
    private final Button pairBtn;

    public RCBindNoteView(Context context) {
        // Delegates so both constructors share one child setup; a null AttributeSet means no XML
        // attributes.
        this(context, null);
    }

    public RCBindNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // One 16dp value is used both as the outer padding and as the gap above the description;
        // getDimension returns pixels as a float, which the cast truncates.
        int padding = (int) getResources().getDimension(R.dimen.common_16dp);
        setPadding(padding, padding, padding, padding);
        titleTv = new TextView(context);
        titleTv.setTextColor(getResources().getColor(R.color.white));
        titleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        contentTv = new TextView(context);
        contentTv.setTextColor(getResources().getColor(R.color.white_c6));
        contentTv.setPadding(0, padding, 0, 0);
        // Children are added as title, description, button, which is their top-to-bottom order in
        // the vertical layout.
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pairBtn = new Button(context);
        pairBtn.setText(R.string.rc_setting_binding_pair);
        // Wrap-content width keeps the button at its text size instead of stretching it across the
        // panel.
        addView(pairBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPairClickListener(OnClickListener listener) {
        pairBtn.setOnClickListener(listener);
    }

    public void setBindMode(int bindMode) {
        // Only stores the value; the title stays as it was until showContent is called.
        this.bindMode = bindMode;
    }

    /**
     * Other modes than 0 and 1 show the description without a mode name.
     */
    public void showContent() {
        switch (bindMode) {
            case 0:
                titleTv.setText(R.string.rc_setting_binding_teacher_mode);
                break;
            case 1:
                titleTv.setText(R.string.rc_setting_binding_student_mode);
                break;
            default:
                // Clears the title rather than leaving the name from an earlier mode when
                // showContent runs again.
                titleTv.setText("");
                break;
        }
        contentTv.setText(R.string.rc_setting_binding_pairing_confirm_description);
    }
}
