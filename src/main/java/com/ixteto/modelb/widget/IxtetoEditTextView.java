/*
 * An AppCompatEditText that picks its font from the typefaceName XML attribute. init walks the
 * attributes that were set, getTypeface maps the name to a file under assets/fonts, and the result
 * is applied. Each init helper loads its font only when its field is null and keeps it in that
 * field, so the cache lasts only for this view. Views built without attributes never call
 * setTypeface.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixteto.modelb.R;

/**
 * 自定义editText 继承AppCompatEditText
 */

public class IxtetoEditTextView extends AppCompatEditText {


    /**
     * This holds the resolved typeface; it stays null when the attribute is missing or the name is
     * unknown.
     */
    private Typeface face;
    private Typeface Ixteto;
    private Typeface regular_Typeface;
    private Typeface bold_Typeface;
    private Typeface caliTypeface;
    private Typeface caliTBoldTypeface;

    public IxtetoEditTextView(Context context) {
        super(context);
        init(context,null);
    }

    public IxtetoEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public IxtetoEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IxtetoEditTextView);
            // getIndexCount counts only the attributes that were actually given, so the loop skips
            // styleable entries that were not set.
            int N = typedArray.getIndexCount(); // 获得属性的个数
            for(int i = 0; i< N; i++){
                int attr = typedArray.getIndex(i); // 获得属性的索引
                switch (attr){
                    case R.styleable.IxtetoEditTextView_typefaceName:
                        final String textFaceName = typedArray.getString(attr);
                        face = getTypeface(context, textFaceName);
                        break;
                    default:
                        break;
                }
            }
            // If no typefaceName was found, face is still null when it is passed here.
            setTypeface(face);
            typedArray.recycle();
        }
    }

    private Typeface getTypeface(Context context, String textFaceName) {
        Typeface typeface = null;
        // The names must match exactly, including case; any other name leaves typeface null.
        switch (textFaceName){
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
            default:
                break;

        }
        return  typeface;
    }

    private void initTypeface(Context context){
        // The cache is per instance, so each new view calls createFromAsset again.
        if (Ixteto == null) {
            AssetManager assetManager = context.getAssets();
            // Both branches build the same path, fonts/Lato-Black.ttf, so the locale check does
            // not change the result.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("en")){

                Ixteto = Typeface.createFromAsset(assetManager, "fonts/" + "Lato-Black" + ".ttf");
            }else {

                Ixteto = Typeface.createFromAsset(assetManager, "fonts/Lato-Black.ttf");
            }
        }
    }

    private void initRegularTypeface(Context context){
        // Loaded once per view, on the first "Lato-Regular" lookup.
        if (regular_Typeface == null){
            regular_Typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + "Lato-Regular" + ".ttf");
        }
    }

    private void initBoldTypeface(Context context){
        if (bold_Typeface == null){
            bold_Typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + "Lato-Bold" + ".ttf");
        }
    }

    private void initCaliTypeface(Context context){
        // The same lazy, per-view load, for the "calibril" name.
        if (caliTypeface == null){
            caliTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + "calibril" + ".ttf");
        }
    }

    private void initCaliBoldTypeface(Context context){
        if (caliTBoldTypeface == null){
            caliTBoldTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + "calibril-Bold" + ".ttf");
        }
    }
}
