// A plain stand-in for the Mapbox Maps SDK: location render mode constants.
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
    public static final int COMPASS = 1;
}
