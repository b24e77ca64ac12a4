// A plain stand-in for the Mapbox Maps SDK: keeps the camera, markers and click listeners of a MapView. A point
// of the view maps linearly to lat/lng around the camera target: 360 / (256 * 2^zoom) degrees per dp, north up.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {
    private final MapView view;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<LatLng> markers = new ArrayList<>();
    private final LocationComponent locationComponent = new LocationComponent();
    private CameraPosition camera = new CameraPosition.Builder().zoom(2).build();

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    MapboxMap(MapView view) {
        this.view = view;
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        callback.onStyleLoaded(new Style());
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options.getPosition());
        view.invalidate();
    }

    // The camera moves at once; the duration has no effect.
    public void animateCamera(CameraUpdate update, int durationMs) {
        camera = update.getCameraPosition();
        view.invalidate();
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    private double degreesPerPx() {
        return 360 / (256 * Math.pow(2, camera.zoom)) / view.getResources().getDisplayMetrics().density;
    }

    void click(float x, float y) {
        double d = degreesPerPx();
        // The SDK uses a Web Mercator projection, but here latitude moves linearly with y. At zoom
        // 2 and density 2, d = 360/1024/2 ≈ 0.176° per px, so a tap 100 px above the centre lands
        // about 17.6° north of the target.
        double lat = Math.max(-90, Math.min(90, camera.target.getLatitude() - (y - view.getHeight() / 2f) * d));
        double lng = Math.max(-180, Math.min(180, camera.target.getLongitude() + (x - view.getWidth() / 2f) * d));
        LatLng point = new LatLng(lat, lng);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners))
            if (listener.onMapClick(point)) break;
    }

    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        double d = degreesPerPx();
        float r = 6 * view.getResources().getDisplayMetrics().density;
        for (LatLng m : markers) {
            float x = (float) (view.getWidth() / 2f + (m.getLongitude() - camera.target.getLongitude()) / d);
            float y = (float) (view.getHeight() / 2f - (m.getLatitude() - camera.target.getLatitude()) / d);
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
