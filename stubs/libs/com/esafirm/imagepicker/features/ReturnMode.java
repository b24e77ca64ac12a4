// A small working replacement of the esafirm image picker library: return-mode constants (the picker always returns).
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    ALL
}
