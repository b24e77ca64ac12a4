// A plain stand-in for the Mapbox Maps SDK: called with the map once it is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
