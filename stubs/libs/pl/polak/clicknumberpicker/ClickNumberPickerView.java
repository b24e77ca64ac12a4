// A small working replacement of the click-number-picker library: minus button, value and plus button; a tap
// changes the value by 1 and tells the listener (LEFT = minus, RIGHT = plus). setPickerValue does not notify.
package pl.polak.clicknumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClickNumberPickerView extends LinearLayout {
    private float value;
    private TextView txtValue;
    private ClickNumberPickerListener listener;

    public ClickNumberPickerView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library view, whose range, step and look come from its XML attributes, this stub
     * reads nothing from attrs: the value starts at 0, moves by exactly 1 per tap and has no lower
     * or upper bound.
     */
    public ClickNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        addButton("-", -1, PickerClickType.LEFT);
        txtValue = new TextView(context);
        txtValue.setGravity(Gravity.CENTER);
        txtValue.setMinEms(2);
        addView(txtValue);
        addButton("+", 1, PickerClickType.RIGHT);
        setPickerValue(0);
    }

    private void addButton(String text, final int step, final PickerClickType type) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float previous = value;
                setPickerValue(value + step);
                if (listener != null)
                    listener.onValueChange(previous, value, type);
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPickerValue(float value) {
        this.value = value;
        txtValue.setText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value));
    }

    public void setClickNumberPickerListener(ClickNumberPickerListener listener) {
        this.listener = listener;
    }
}
