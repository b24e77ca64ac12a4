/*
 * Shows the third intro slide. Its view is only the intro_slide_3 layout, inflated unattached so
 * that the fragment manager can place it in the container.
 */
package com.norvelin.chashmeoghab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvelin.chashmeoghab.R;

public class Intro_Slide_3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_3, container, false);
    }
}
