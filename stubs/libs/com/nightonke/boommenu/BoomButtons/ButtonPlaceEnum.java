// A small working replacement of the BoomMenu library: button placement (the small form always lists them vertically).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_4_1
}
