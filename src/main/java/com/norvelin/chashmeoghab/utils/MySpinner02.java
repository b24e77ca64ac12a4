package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter that shows the items in the app's font. The layout must hold a TextView with
 * the id @android:id/text1 (it may be the root view).
 */
public class MySpinner02 extends ArrayAdapter<String> {
    private final Typeface typeface;

    public MySpinner02(Activity activity, int layout, String[] items) {
        super(activity, layout, android.R.id.text1, items);
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/iransans.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setFont(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setFont(super.getDropDownView(position, convertView, parent));
    }

    private View setFont(View view) {
        ((TextView) view.findViewById(android.R.id.text1)).setTypeface(typeface);
        return view;
    }
}
