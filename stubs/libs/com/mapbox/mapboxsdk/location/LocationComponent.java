// A plain stand-in for the Mapbox Maps SDK: the device-location layer; it draws and tracks nothing here.
package com.mapbox.mapboxsdk.location;

public class LocationComponent {
    public void activateLocationComponent(LocationComponentActivationOptions options) {
    }

    public void setLocationComponentEnabled(boolean enabled) {
    }

    public void setCameraMode(int cameraMode) {
    }

    public void setRenderMode(int renderMode) {
    }
}
