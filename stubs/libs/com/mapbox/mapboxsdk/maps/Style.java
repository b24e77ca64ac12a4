// A plain stand-in for the Mapbox Maps SDK: a map style (nothing is fetched; the style is ready at once).
package com.mapbox.mapboxsdk.maps;

public class Style {
    Style() {
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
