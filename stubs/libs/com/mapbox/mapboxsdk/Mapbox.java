// A plain stand-in for the Mapbox Maps SDK (its native renderer can't run here): getInstance takes the token and
// does nothing else.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class Mapbox {
    private static final Mapbox INSTANCE = new Mapbox();

    public static Mapbox getInstance(Context context, String accessToken) {
        return INSTANCE;
    }
}
