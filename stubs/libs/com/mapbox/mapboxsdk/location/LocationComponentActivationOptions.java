// A plain stand-in for the Mapbox Maps SDK: options to activate the location component.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {
    public static Builder builder(Context context, Style style) {
        return new Builder();
    }

    public static class Builder {
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions();
        }
    }
}
