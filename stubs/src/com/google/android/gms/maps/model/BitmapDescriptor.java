// A stand-in for the Maps SDK's BitmapDescriptor (no map renders here): a marker image the map never draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
