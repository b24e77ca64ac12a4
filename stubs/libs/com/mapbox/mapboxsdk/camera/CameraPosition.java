// A plain stand-in for the Mapbox Maps SDK: where the camera looks (tilt is kept but not drawn).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class CameraPosition {
    public final LatLng target;
    public final double zoom, tilt;

    private CameraPosition(LatLng target, double zoom, double tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    public static class Builder {
        private LatLng target = new LatLng(0, 0);
        private double zoom, tilt;

        public Builder target(LatLng target) { this.target = target; return this; }
        public Builder zoom(double zoom) { this.zoom = zoom; return this; }
        public Builder tilt(double tilt) { this.tilt = tilt; return this; }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt);
        }
    }
}
