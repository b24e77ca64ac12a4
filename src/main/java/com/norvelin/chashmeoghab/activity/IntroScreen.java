/*
 * Shows an AppIntro slideshow of five fragments with black text, arrow and indicator colours.
 * Whether the user presses Skip or Done, it stores "isSecond" as true, opens LoginActivity and
 * finishes itself, so the intro is no longer on the back stack.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.fragment.Intro_Slide_1;
import com.norvelin.chashmeoghab.fragment.Intro_Slide_2;
import com.norvelin.chashmeoghab.fragment.Intro_Slide_3;
import com.norvelin.chashmeoghab.fragment.Intro_Slide_4;
import com.norvelin.chashmeoghab.fragment.Intro_Slide_5;
import com.norvelin.chashmeoghab.utils.A;

public class IntroScreen extends AppIntro {

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = IntroScreen.this;
        // Slides


        addSlide(new Intro_Slide_1());
        // Slides appear in the order they are added, from Intro_Slide_1 to Intro_Slide_5.
        addSlide(new Intro_Slide_2());
        addSlide(new Intro_Slide_3());
        addSlide(new Intro_Slide_4());
        addSlide(new Intro_Slide_5());

        // The status bar is hidden and a skip button is offered on every slide.
        showStatusBar(false);
        showSkipButton(true);


        // configuration
        setProgressButtonEnabled(true);


        setSeparatorColor(ContextCompat.getColor(this, R.color.colorPrimaryLight));
        setColorDoneText(ContextCompat.getColor(this, R.color.black));
        setDoneText(getString(R.string.done));
        setColorSkipButton(ContextCompat.getColor(this, R.color.black));
        setSkipText(getString(R.string.skip));
        setNextArrowColor(ContextCompat.getColor(this, R.color.black));
        // The first colour is for the selected indicator dot and the second for the other dots.
        setIndicatorColor(ContextCompat.getColor(this, R.color.black), ContextCompat.getColor(this, R.color.iconsLight));


    }


    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skipping stores the same flag and goes to the same screen as finishing the intro.
        A.setBoolean(activity, "isSecond", true);
        startActivity(new Intent(activity, LoginActivity.class));
        finish();
    }


    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        A.setBoolean(activity, "isSecond", true);
        startActivity(new Intent(activity, LoginActivity.class));
        finish();
    }


    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        // Only the library's default handling runs when the slide changes.
        super.onSlideChanged(oldFragment, newFragment);
    }

}
