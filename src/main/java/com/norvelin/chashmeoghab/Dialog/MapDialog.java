/*
 * Shows a modal Mapbox location picker in a Dialog and reports the chosen latitude and longitude
 * through the setYesDialog callback. The constructor initialises Mapbox, inflates the layout and
 * binds the views. setMap then seeds lat/lng from a GPSTracker and loads the map asynchronously.
 * Once the style loads, each tap moves a single marker and overwrites lat/lng, and the camera
 * flies to the device position. Submit hands the current lat/lng to the callback, while close or
 * back-cancel reports nothing.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.GPSTracker;

public class MapDialog {


        private TextView btnClose, btnSubmit;
        private Dialog dialog;
        private Activity activity;
        private MapView mapView;
        private Button btnSetLocation;
        private ImageView btnMyLocation;
        private MapboxMap map;
        private Style mapStyle;
        private GPSTracker gps;
        /**
         * Values sent on submit: they start at 0, are overwritten with whatever GPSTracker returns
         * in setMap, then by each map tap. Jumping to my location does not change them.
         */
        private double lat = 0, lng = 0;



    /**
     * isOk is always true from this class, and the callback is invoked only by the submit button,
     * just before dismiss.
     */
    public interface setYesDialog {
        void setOkDialog(Dialog dialogAdvertise, boolean isOk, double lat, double lng);
    }



    public MapDialog(Activity activityMain, final setYesDialog setYesDialog) {

        // Mapbox must hold the access token before setContentView inflates the layout that
        // contains the MapView.
        Mapbox.getInstance(activityMain, C.MapKey);

        dialog = new Dialog(activityMain);
        activity = activityMain;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_map);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must run before the submit and close listeners below are attached, since it is what
        // assigns those fields.
        initView();


        mapView = dialog.findViewById(R.id.mapView);
        btnSetLocation = dialog.findViewById(R.id.btn_set_location);
        btnMyLocation = dialog.findViewById(R.id.btn_my_location);

        setMap();

        // The MapView follows the dialog's show and dismiss events, not the host activity's
        // lifecycle. Dismiss destroys it, so an instance cannot be reused.
        dialog.setOnShowListener(d -> { mapView.onStart(); mapView.onResume(); });
        dialog.setOnDismissListener(d -> { mapView.onPause(); mapView.onStop(); mapView.onDestroy(); });
        dialog.show();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setYesDialog.setOkDialog(dialog, true, lat, lng);
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void setMap() {

       // Creates gps as a side effect, which the next two lines read. If location is off, a
       // LocationDialog offering system settings is shown instead.
       isLocationEnabled(activity);

        lat=gps.getLatitude();
        lng=gps.getLongitude();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {

                map = mapboxMap;


                isLocationEnabled(activity);


                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {
                        mapStyle = style;

                        // Map is set up and the style has loaded. Now you can add data or make other map adjustments
                        mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                            @Override
                            public boolean onMapClick(LatLng point) {
                                // Clearing first keeps only the marker for the latest tap.
                                mapboxMap.clear();
                                mapboxMap.addMarker(new MarkerOptions()
                                        .position(point));

                                lat = point.getLatitude();
                                lng = point.getLongitude();

                                // Returning false leaves the click unconsumed, so any other map
                                // click listeners still receive it.
                                return false;
                            }
                        });


                        myLocation();
                    }
                });
            }
        });


        btnMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myLocation();
            }
        });
    }

    /**
     * Animates the camera over 3000 ms to zoom 17 and tilt 20 at a fresh GPSTracker fix. The local
     * lat/lng shadow the fields, so submitted coordinates stay as they were. The location puck is
     * activated only once the style has loaded.
     */
    private void myLocation() {
        // The map may not be ready yet when the button is tapped
        if (map == null)
            return;

        if (mapStyle != null)
            enableLocationComponent(mapStyle);


        GPSTracker gpsTracker = new GPSTracker(activity);

        double lat = gpsTracker.getLatitude();
        double lng = gpsTracker.getLongitude();

        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(lat, lng))
                .zoom(17)
                .tilt(20)
                .build();

        // Move camera to new position
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position), 3000);
    }

    /**
     * Activates and shows the device location puck with camera tracking and compass rendering for
     * the given style. The permission lint check is suppressed, so location permission has to be
     * granted before this runs.
     */
    @SuppressLint("MissingPermission")
    private void enableLocationComponent(Style it) {

// Get an instance of the component
        LocationComponent locationComponent = map.getLocationComponent();

// Activate with a built LocationComponentActivationOptions object
        locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(activity, it).build());

// Enable to make component visible
        locationComponent.setLocationComponentEnabled(true);

// Set the component's camera mode
        locationComponent.setCameraMode(CameraMode.TRACKING);

// Set the component's render mode
        locationComponent.setRenderMode(RenderMode.COMPASS);
    }

    /**
     * Replaces gps with a new tracker. Without a location it opens a LocationDialog whose confirm
     * launches system location settings; otherwise it copies the current fix into lat/lng.
     */
    private void isLocationEnabled(final Activity activity) {

        gps = new GPSTracker(activity);
        if (!gps.canGetLocation()) {
            new LocationDialog(activity, new LocationDialog.setYesDialog() {
                @Override
                public void setOkDialog(Dialog dialog, boolean isOk) {
                    if (isOk)
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

        } else {
            lat=gps.getLatitude();
            lng=gps.getLongitude();
        }
    }

    private void initView() {
        btnSubmit = dialog.findViewById(R.id.btn_submit);
        btnClose = dialog.findViewById(R.id.btn_close);
    }
}
