// A small working replacement of the BoomMenu library: a round button that, when tapped, opens a popup with one
// button per added builder and reports the tapped index to the listener's onClicked.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    private final List<TextInsideCircleButton.Builder> builders = new ArrayList<>();
    private PiecePlaceEnum piecePlaceEnum;
    private OnBoomListener listener;
    private boolean buttonClicked;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#E65100"));
            setBackground(bg);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    // The popup always lists the buttons vertically: the place has no effect here.
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener listener) {
        this.listener = listener;
    }

    /**
     * The library plays a boom animation over the window and reports onBoomDidShow when it ends.
     * Here the buttons drop down in a popup under this view, and onBoomWillShow and onBoomDidShow
     * both fire at once.
     */
    private void boom() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int margin = Util.dp2px(4);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButton button = builders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClicked = true;
                    if (listener != null) listener.onClicked(index, button);
                    popup.dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            list.addView(button, lp);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal without a button tap counts as onBackgroundClick here, including
                // one by the back key.
                if (listener == null) return;
                if (!buttonClicked) listener.onBackgroundClick();
                listener.onBoomWillHide();
                listener.onBoomDidHide();
            }
        });
        buttonClicked = false;
        if (listener != null) listener.onBoomWillShow();
        popup.showAsDropDown(this);
        if (listener != null) listener.onBoomDidShow();
    }
}
