// A stand-in for the Maps SDK (com.google.android.gms.maps), which has no map without Play services: only the
// members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
