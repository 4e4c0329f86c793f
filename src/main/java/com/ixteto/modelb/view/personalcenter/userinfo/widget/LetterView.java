/*
 * Vertical strip of letter buttons: setLetterList appends one centred blue TextView per letter,
 * and tapping one passes that letter to the registered CharacterClickListener.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;

import java.util.List;

public class LetterView extends LinearLayout {

    private CharacterClickListener mListener;
    private Context mContext;

    /**
     * The only constructor takes an AttributeSet, the form used when inflating from layout XML.
     */
    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends to any letters already present, so a second call adds another full set below the
     * first.
     */
    public void setLetterList(List<String> letterList) {
        for (String letter : letterList) {
            TextView tv = buildTextLayout(letter);
            addView(tv);
        }
    }

    private TextView buildTextLayout(final String character) {
        // Equal weight 1 with MATCH_PARENT makes every letter share the strip's height equally,
        // e.g. 26 letters each get one twenty-sixth.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        TextView tv = new TextView(mContext);
        tv.setTextColor(getResources().getColor(R.color.blue));
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        tv.setClickable(true);
        tv.setText(character);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the letters are built.
                if (mListener != null) {
                    mListener.clickCharacter(character);
                }
            }
        });
        return tv;
    }

    public void setCharacterListener(CharacterClickListener listener) {
        this.mListener = listener;
    }

    public interface CharacterClickListener {
        void clickCharacter(String character);
    }

}
