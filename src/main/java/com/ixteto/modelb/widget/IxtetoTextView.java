/*
 * A text view that takes its font from the typefaceName XML attribute. init reads the attribute,
 * and getTypeface maps the name to one of five font files under fonts/ in the app assets. The font
 * is loaded on first use into a field of this view and then applied with setTypeface.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixteto.modelb.R;

public class IxtetoTextView extends AppCompatTextView {

    private Typeface Ixteto;
    private Typeface regular_Typeface;
    private Typeface bold_Typeface;
    private Typeface caliTypeface ;
    private Typeface caliTBoldTypeface ;
    /**
     * Typeface chosen from XML; it stays null when the attribute is absent or names no known font.
     */
    private  Typeface face;

    public IxtetoTextView(Context context) {
        super(context);
        init(context, null);
    }

    public IxtetoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public IxtetoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs){
        // Views created in code have no attributes, so they keep their default typeface.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IxtetoTextView);
        // Only attributes actually set in XML are visited.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.IxtetoTextView_typefaceName:
                    String name = a.getString(attr);
                    face = getTypeface(context,name);
                    break;
            }
        }
        // Runs even when no typefaceName was set, in which case setTypeface is passed null.
        setTypeface(face);
        a.recycle();
    }

    /**
     * Names are matched exactly and case-sensitively, and an unknown name returns null. A null
     * name, which getString returns when the attribute holds no string, throws in a String switch.
     */
    private Typeface getTypeface(Context context,String name){
        Typeface typeface = null;
        switch (name) {
            case "Lato-Black":
                initTypeface(context);
                typeface = Ixteto;
                break;
            case "Lato-Regular":
                initRegularTypeface(context);
                typeface = regular_Typeface;
                break;
            case "Lato-Bold":
                initBoldTypeface(context);
                typeface = bold_Typeface;
                break;
            case "calibril":
                initCaliTypeface(context);
                typeface = caliTypeface;
                break;
            case "calibril-Bold":
                initCaliBoldTypeface(context);
                typeface = caliTBoldTypeface;
                break;
        }

        return typeface;
    }
    private void initTypeface(Context context) {
        // Each font is cached in its own field, but the fields belong to this instance, so every
        // new view calls createFromAsset again.
        if (Ixteto == null) {
            AssetManager mgr = context.getAssets();
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("en")) {
                Ixteto = Typeface.createFromAsset(mgr, "fonts/Lato-Black.ttf");
            } else {
                Ixteto = Typeface.createFromAsset(mgr, "fonts/Lato-Black.ttf");
            }
        }
    }
    private void initRegularTypeface(Context context) {
        if (regular_Typeface == null) {
            regular_Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        }
    }
    private void initBoldTypeface(Context context) {
        if (bold_Typeface == null) {
            bold_Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        }
    }
    private void initCaliTypeface(Context context) {
        if (caliTypeface == null) {
            caliTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/calibril.ttf");
        }
    }
    private void initCaliBoldTypeface(Context context) {
        if (caliTBoldTypeface == null) {
            caliTBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/calibril-Bold.ttf");
        }
    }
}
