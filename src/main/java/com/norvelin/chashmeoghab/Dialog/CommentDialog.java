/*
 * Collects a title and text in a dialog whose labels depend on type. For type 3 it also centers a
 * Mapbox map on the position from GPSTracker: setMap creates the tracker, waits for the map and
 * its style, then calls myLocation. Submitting passes the comment and title to setYesDialog only
 * when the comment is non-empty. The dialog's show and dismiss events drive the MapView lifecycle.
 */
package com.norvelin.chashmeoghab.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mapbox.mapboxsdk.Mapbox;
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
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.GPSTracker;

public class CommentDialog {
	private EditText editComment;
	private EditText editTitle;
	private Dialog dialog;
	private Activity activity;
	private TextView btnClose;
	private TextView btnSubmit;
	private TextView txtTitle;
	private CardView mapLayout;
	private MapView mapView;
	private GPSTracker gps;
	private MapboxMap map;
	private Style mapStyle;
    /**
     * Start at 0 and are overwritten from gps before the camera is positioned.
     */
    private double lat = 0;
    private double lng = 0;

	public CommentDialog(final Activity activity,
                         final setYesDialog setYesDialog, int type) {
		// Mapbox must be initialized before setContentView inflates a layout that contains a
		// MapView.
		Mapbox.getInstance(activity, C.MapKey);
		dialog = new Dialog(activity);
		this.activity = activity;

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_comment);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Must follow setContentView so the lookups succeed. A type outside 1 to 3 keeps the
		// layout's default labels, leaves the map container visible and never loads a map.
		initView();

		// 3: location report with map, 2: feedback, 1: question
		if(type == 3){
			btnSubmit.setText("ارسال موقعیت");
			txtTitle.setText("ارسال موقعیت مکانی به پشتیبانی");
			editTitle.setHint("عنوان مشکل...");
			editComment.setHint("شرح مشکل...");
			setMap();
		}else if(type == 2){
			btnSubmit.setText("ارسال نظر");
			txtTitle.setText("انتقاد و پشنهاد");
			editTitle.setHint("عنوان...");
			editComment.setHint("شرح...");
			mapLayout.setVisibility(View.GONE);
		}else if(type == 1){
			btnSubmit.setText("ارسال پرسش");
			txtTitle.setText("پرسش و پاسخ");
			editTitle.setHint("عنوان پرسش...");
			editComment.setHint("پرسش...");
			mapLayout.setVisibility(View.GONE);
		}

		// These run for every type, so even a hidden MapView is started and destroyed with the
		// dialog. Dismissal by back press or outside touch takes the same path.
		dialog.setOnShowListener(d -> { mapView.onStart(); mapView.onResume(); });
		dialog.setOnDismissListener(d -> { mapView.onPause(); mapView.onStop(); mapView.onDestroy(); });
		dialog.show();

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty comment is rejected: whitespace passes, and the title may
				// be empty.
				if (!editComment.getText().toString().equals("")) {
					// The comment comes before the title, matching the interface's answer, title
					// order.
					setYesDialog.setOkDialog(dialog, editComment.getText().toString(), editTitle.getText().toString());
					dialog.dismiss();
				} else {
					Toast.makeText(
							activity,
							"قسمت نظرات نمیتواند خالی باشد",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void initView() {
		btnClose = dialog.findViewById(R.id.btn_close);
		btnSubmit = dialog.findViewById(R.id.btn_submit);
		editComment = dialog.findViewById(R.id.edit_comment);
		editTitle = dialog.findViewById(R.id.edit_title);
		txtTitle = dialog.findViewById(R.id.txt_title);
		mapView = dialog.findViewById(R.id.mapView);
		mapLayout = dialog.findViewById(R.id.map_layout);
	}

	public interface setYesDialog {
        void setOkDialog(Dialog dialog, String answer, String title);
	}


	private void setMap(){
		// Must come first, because it creates gps; the reads below would throw a
		// NullPointerException on a null tracker.
		isLocationEnabled(activity);

        // Read even when the tracker reports no location, in which case the values are whatever
        // GPSTracker returns.
        lat = gps.getLatitude();
        lng = gps.getLongitude();

		// The map and then its style load asynchronously, so myLocation runs only after both are
		// ready and map has been assigned.
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final MapboxMap mapboxMap) {
				map = mapboxMap;
				// Set the Mapbox Map style
				map.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
					@Override
					public void onStyleLoaded(final Style style) {
						mapStyle = style;
						myLocation();
					}
				});
			}
		});
	}



	private void myLocation(){
		if(mapStyle != null)
		{
			// The location component needs a loaded style; without one, only the camera moves.
			enableLocationComponent(mapStyle);
		}

        // Read again so the camera uses the latest fix rather than the one taken in setMap.
        lat = gps.getLatitude();
        lng = gps.getLongitude();

		A.C();

		CameraPosition position = new CameraPosition.Builder()
				.target(new LatLng(lat, lng)) // Sets the new camera position
				.zoom(14) // Sets the zoom
				.tilt(10) // Set the camera tilt
				.build(); // Creates a CameraPosition from the builder

		map.animateCamera(CameraUpdateFactory
				.newCameraPosition(position), 3000);
	}

	/**
	 * The lint check for the location permission is suppressed, so permission must already be
	 * granted before this runs. TRACKING makes the camera follow the device position, and COMPASS
	 * draws the location marker with a bearing.
	 */
	@SuppressWarnings( {"MissingPermission"})
	private void enableLocationComponent(Style style) {
		// Get an instance of the component
		LocationComponent locationComponent = map.getLocationComponent();

		// Activate with options
		locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(activity, style).build());


		// Enable to make component visible
		locationComponent.setLocationComponentEnabled(true);

		// Set the component's camera mode
		locationComponent.setCameraMode(CameraMode.TRACKING);

		// Set the component's render mode
		locationComponent.setRenderMode(RenderMode.COMPASS);
	}

	/**
	 * Also assigns gps. When the tracker cannot get a location, it shows LocationDialog, whose yes
	 * button opens the system location settings, and the caller continues without waiting.
	 */
	private void isLocationEnabled(final Activity activity) {
		gps = new GPSTracker(activity);
		if(!gps.canGetLocation()) {
			new LocationDialog(activity,
					new LocationDialog.setYesDialog() {
						@Override
						public void setOkDialog(Dialog dialog, boolean status) {
							if (status) {
								activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						}
					});
		} else {
			lat = gps.getLatitude();
			lng = gps.getLongitude();

		}

	}

}
