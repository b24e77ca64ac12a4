// A small working replacement of the click-number-picker library: reports a value changed by a tap.
package pl.polak.clicknumberpicker;

public interface ClickNumberPickerListener {
    void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType);
}
