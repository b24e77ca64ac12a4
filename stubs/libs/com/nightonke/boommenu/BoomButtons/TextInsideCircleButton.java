// A small working replacement of the BoomMenu library: builds a menu button from text, image and colour resources.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class TextInsideCircleButton {
    public static class Builder {
        private boolean round = true;
        private int cornerRadius, imageRes, colorRes, textRes;

        public Builder isRound(boolean round) { this.round = round; return this; }
        // No shadow is drawn in this small form: shadowCornerRadius has no effect.
        public Builder shadowCornerRadius(int radius) { return this; }
        public Builder buttonCornerRadius(int radius) { cornerRadius = radius; return this; }
        public Builder normalImageRes(int res) { imageRes = res; return this; }
        public Builder normalColorRes(int res) { colorRes = res; return this; }
        public Builder normalTextRes(int res) { textRes = res; return this; }

        public BoomButton build(Context context) {
            BoomButton button = new BoomButton(context);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            bg.setCornerRadius(cornerRadius);
            if (colorRes != 0) bg.setColor(context.getResources().getColor(colorRes));
            button.setBackground(bg);
            if (textRes != 0) button.setText(textRes);
            if (imageRes != 0) button.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            return button;
        }
    }
}
