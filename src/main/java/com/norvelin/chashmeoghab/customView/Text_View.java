/*
 * A TextView that sets the bundled yekan.ttf font from assets in all three constructors, so it
 * gets that face both when built in code and when inflated from XML.
 */
package com.norvelin.chashmeoghab.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Text_View extends TextView {
    public Text_View(Context context) {
        super(context);
        initView();
    }

    public Text_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Text_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {

        // Loads the font again for each instance, and a missing asset makes createFromAsset throw.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "font/yekan.ttf");
        setTypeface(face);


    }
}
