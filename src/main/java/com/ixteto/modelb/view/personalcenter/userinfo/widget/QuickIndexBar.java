package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * Vertical index of "↑", the initials and "↓". Touching or sliding over it reports the letter under the
 * finger; sliding past the top reports "-" and past the bottom "_". The selected letter is drawn
 * highlighted.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS_EN = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "↓"};
    /**
     * Pinyin has no syllable starting with I, U or V, so the Chinese list has no such letters.
     */
    private static final String[] LETTERS_ZH = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z", "↓"};
    private static final String ABOVE_TOP = "-";
    private static final String BELOW_BOTTOM = "_";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mLetters = LETTERS_EN;
    private String mSelectLetter = "";
    private String mTouchLetter;
    private OnLetterChangeListener mOnLetterChangeListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSelectLetter(String letter) {
        mSelectLetter = letter == null ? "" : letter;
        invalidate();
    }

    /**
     * English names are indexed by A to Z, Chinese ones by their pinyin initials.
     */
    public void checkLanguage(boolean isEnglish) {
        mLetters = isEnglish ? LETTERS_EN : LETTERS_ZH;
        requestLayout();
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        mOnLetterChangeListener = onLetterChangeListener;
    }

    private float getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mLetters.length * mPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = getCellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            mPaint.setColor(TextUtils.equals(mLetters[i], mSelectLetter) ? ResourcesUtils.getColor(R.color.blue) : Color.GRAY);
            canvas.drawText(mLetters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = getCellHeight();
                int index = cellHeight <= 0 ? 0 : (int) Math.floor((event.getY() - getPaddingTop()) / cellHeight);
                String letter = index < 0 ? ABOVE_TOP : index >= mLetters.length ? BELOW_BOTTOM : mLetters[index];
                // Reported once per letter while the finger stays on it.
                if (!TextUtils.equals(letter, mTouchLetter)) {
                    mTouchLetter = letter;
                    if (index >= 0 && index < mLetters.length) {
                        setSelectLetter(letter);
                    }
                    if (mOnLetterChangeListener != null) {
                        mOnLetterChangeListener.onLetterChange(letter);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchLetter = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
