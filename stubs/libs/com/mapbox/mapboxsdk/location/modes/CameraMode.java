// A plain stand-in for the Mapbox Maps SDK: location camera mode constants.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    public static final int TRACKING = 1;
}
