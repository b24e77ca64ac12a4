// A small working replacement of the click-number-picker library: which button changed the value.
package pl.polak.clicknumberpicker;

public enum PickerClickType {
    LEFT, RIGHT
}
