/*
 * Shows places from Data.places() as filterable markers on a Google map and moves the camera to
 * the user's location or to FcnAppConfig.getStadiumLocation(). onViewCreated asks for the map
 * asynchronously, and onMapReady then checks location permission, sets up the map and draws the
 * markers. loadPlaces copies the provider's array, adds its categories to the filter dialog and
 * redraws the markers. It runs on resume, on map ready and on data-loading events, while filter
 * changes only redraw. userLocation and locationPermissionGranted live in the companion object, so
 * they outlive the view and are shared by every instance.
 */
package com.galvimex.andnuremberg.content.map

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.galvimex.andnuremberg.FcnAppConfig
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.databinding.FragmentMapClubOrteBinding

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.PlacesData
import de.galvovio.core.network.model.PlacesResponse
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.EbFragment
import de.galvovio.core.view.events.PageSelectedEvent

import java.util.Locale

import org.greenrobot.eventbus.Subscribe

class FcnMapPlacesFragment : EbFragment(), OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Receives the single GPS fix asked for in requestSingleLocationUpdate; the same instance is
     * handed to removeUpdates in onDestroyView.
     */
    private val locationListener = UserLocationListener()
    private var map: GoogleMap? = null

    /**
     * Replaced only when the provider returns a non-null array, so a null result keeps the
     * previous places on the map.
     */
    private val places = ArrayList<PlacesResponse.Place>()

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private var _binding: FragmentMapClubOrteBinding? = null

    private fun checkLocationPermission() {
        activity?.let {
            // Both coarse and fine must be granted. Otherwise permission is requested with code 11
            // and the camera shows the default location until onRequestPermissionsResult runs.
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                locationPermissionGranted = true
                // Two sources feed the location: a fresh GPS fix through locationListener, and the
                // fused provider's last known fix below.
                requestSingleLocationUpdate()
                LocationServices.getFusedLocationProviderClient(activity!!)
                    .lastLocation
                    .addOnSuccessListener(activity!!) { location ->
                        if (isAdded) onUserLocationReceived(location)
                    }
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), 11
                )

                moveToDefaultLocation()
            }
        }
    }

    /**
     * FcnMapInfoWindow takes the location when it is built, so each new fix installs a new adapter
     * before zooming to level 14.
     */
    private fun onUserLocationReceived(location: Location?) {
        location?.let {
            val currentLatitude = it.latitude
            val currentLongitude = it.longitude
            userLocation = LatLng(currentLatitude, currentLongitude)
            map?.setInfoWindowAdapter(
                FcnMapInfoWindow(activity!!, userLocation)
            )
            moveCamera(userLocation, 14f)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result decides this branch, and the full setup in checkLocationPermission
        // runs only if every permission was granted. For example, coarse granted and fine denied
        // sets the flag and enables the my-location layer but requests no fix.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true
            map?.setMyLocationEnabled(true)
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                checkLocationPermission()
            }
            // If userLocation is still null, moveCamera returns without moving.
            moveCamera(userLocation, 14f)
        } else {
            moveToDefaultLocation()
            L.e("map location permission denied")
        }
    }

    private fun buildGoogleApiClient() {
        activity?.let {
            // The new client is connected before any previous one is disconnected and replaced, so
            // at most one client is kept in the field.
            val googleApiClient = GoogleApiClient.Builder(it)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
            googleApiClient.connect()
            this.googleApiClient?.disconnect()
            this.googleApiClient = googleApiClient
        }
    }

    private var googleApiClient: GoogleApiClient? = null

    private fun requestSingleLocationUpdate() {
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // With GPS disabled no fresh fix is requested, and only the fused last location can set
        // userLocation.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_FINE
            // A null looper delivers the callback on the calling thread's looper.
            locationManager.requestSingleUpdate(criteria, locationListener, null)
        }
    }

    /**
     * The connection callbacks are empty; the client is only connected and disconnected.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(i: Int) {
    }

    override fun onResume() {
        super.onResume()

        // Reloading here picks up data that changed while paused; before the map is ready the list
        // fills but map?.addMarker adds nothing.
        loadPlaces()
        Bus.post(PageSelectedEvent(0, adPage))
    }

    override val adPage: AdPage get() = AdPageFcn.DERCLUB_ORTE

    override fun onMapReady(googleMap: GoogleMap) {
        // The map must be stored before checkLocationPermission, whose callbacks move the camera
        // through this field.
        this.map = googleMap

        checkLocationPermission()
        // The flag may already be true from an earlier instance, since it is static, or it may be
        // set synchronously inside checkLocationPermission.
        if (locationPermissionGranted) {
            googleMap.setMyLocationEnabled(true)
        }

        googleMap.uiSettings.run {
            // The layout's own buttons replace the built-in location button and toolbar.
            setMyLocationButtonEnabled(false)
            setMapToolbarEnabled(false)
        }

        googleMap.setOnMarkerClickListener(MarkerClickListener())

        // Built with the location known now; it is replaced whenever a newer fix arrives.
        googleMap.setInfoWindowAdapter(
            FcnMapInfoWindow(activity!!, userLocation)
        )
        googleMap.setOnInfoWindowClickListener(MapInfoWindowClickListener())

        // Initiate old play services
        buildGoogleApiClient()

        // This first call with a non-null map is what actually draws the markers.
        loadPlaces()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMapClubOrteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(locationListener)
        googleApiClient?.disconnect()
        googleApiClient = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is a string resource id from newInstance; without arguments it is null and the
        // title is left unchanged.
        setupToolbar(arguments?.getInt(TITLE_NAME))

        val supportFragment =
            childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        supportFragment.getMapAsync(this)

        // Second button goes to the user, third to the default location, fourth toggles the map
        // type and first opens the filter.
        binding.secondButton.setOnClickListener(::onMyLocationClick)
        binding.thirdButton.setOnClickListener(::onDefaultLocationClick)
        binding.fourthButton.setOnClickListener(::onMapTypeClick)
        binding.firstButton.setOnClickListener(::onFilterClick)
    }

    @Subscribe
    internal fun onEvent(onDataLoadingChangedEvent: PlacesData.PlacesDataLoadingChangedEvent) {
        loadPlaces()
    }

    @Subscribe
    fun onEvent(event: FcnMapFilterPrefsHelper.FcnMapFiltersChangedEvent) {
        refreshMarkers()
    }

    private fun refreshMarkers() {
        // clear() removes every marker, so each call fully rebuilds from places. With no map,
        // nothing is drawn.
        map?.clear()

        // Only places with both coordinates and an enabled category filter get a marker.
        places.filter {
            it.location != null
                    && it.location?.latitude != null
                    && it.location?.longitude != null
                    && FcnMapFilterPrefsHelper.isFilterEnabled(activity!!,
                FcnMapMarkerHelper.categoryToId(it.category))
        }.map { place ->
            place.location?.let { location ->
                val options =
                    MarkerOptions().title(place.title)
                        .snippet(place.description)
                        .anchor(0.5f, 1f)
                        .position(
                            LatLng(location.latitude?.toDouble()!!,
                                location.longitude?.toDouble()!!))
                        .icon(FcnMapMarkerHelper.getMarkerIcon(place))

                map?.addMarker(options)
            }
        }
    }

    private fun loadPlaces() {
        val placeResponseArray: Array<PlacesResponse.Place>? =
            Data.places().data
        if (placeResponseArray != null) {
            places.clear()
            places.addAll(placeResponseArray)
        }

        updateFilterCategories()
        refreshMarkers()
    }

    private fun updateFilterCategories() {
        // Adds every place's category id to the dialog's shared collection on each load and
        // removes none, so categories of vanished places stay listed.
        places.forEach { place: PlacesResponse.Place ->
            FcnMapFilterDialogFragment.getCategories()
                .add(FcnMapMarkerHelper.categoryToId(place.category))
        }
    }

    private fun onMapTypeClick(v: View) {
        toggleMapType()
    }

    private fun onDefaultLocationClick(v: View) {
        moveToDefaultLocation()
    }

    private fun onMyLocationClick(v: View) {
        moveToUserLocation()
    }

    private fun onFilterClick(v: View) {
        showFilterDialog()
    }

    private fun showFilterDialog() {
        // The dialog is shown only when no fragment with this tag exists, which keeps repeated
        // taps from stacking dialogs.
        fragmentManager?.let { fragmentManager: FragmentManager ->
            if (fragmentManager.findFragmentByTag("FilterFragment") == null) {

                val fragment =
                    fragmentManager.findFragmentByTag("FilterFragment")

                val dialogFragment = fragment as? DialogFragment ?: FcnMapFilterDialogFragment()
                dialogFragment.show(fragmentManager,
                    "FilterFragment")
            }
        }
    }

    private fun moveToUserLocation() {
        if (locationPermissionGranted) {
            // With the flag set but no fix yet, userLocation is null and nothing moves.
            moveCamera(userLocation, 14f)
        } else {
            checkLocationPermission()
        }
    }

    private fun moveToDefaultLocation() {
        // Uses zoom 15 for the default location, against 14 for the user.
        moveCamera(FcnAppConfig.getStadiumLocation(), 15f)
    }

    private fun moveCamera(latLng: LatLng?, zoomLevel: Float) {
        // Also a no-op through map?. while the map is not ready.
        if (latLng == null) {
            return
        }

        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
    }

    /**
     * Satellite switches to normal; any other type, hybrid or terrain included, switches to
     * satellite. Callers ignore the returned map.
     */
    private fun toggleMapType(): GoogleMap? {
        map?.run {
            setMapType(
                if (getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                    GoogleMap.MAP_TYPE_NORMAL
                } else {
                    GoogleMap.MAP_TYPE_SATELLITE
                })
        }

        return map
    }

    inner class MapInfoWindowClickListener : GoogleMap.OnInfoWindowClickListener {

        override fun onInfoWindowClick(marker: Marker) {
            marker.hideInfoWindow()
            openDirections(marker)
        }

        private fun openDirections(marker: Marker) {
            var intent: Intent

            // A known user location gives a route URL. For example, user 49.45,11.08 and marker
            // 49.43,11.12 give ...maps?saddr=49.45,11.08&daddr=49.43,11.12. Double appends always
            // use a dot.
            if (userLocation != null) {
                val builder = StringBuilder("http://maps.google.com/maps?").append("saddr=")
                    .append(userLocation!!.latitude)
                    .append(",")
                    .append(userLocation!!.longitude)
                    .append("&")
                    .append("daddr=")
                    .append(marker.position.latitude)
                    .append(",")
                    .append(marker.position.longitude)
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()))
                activity?.run {
                    startActivity(intent)
                }
            } else {
                // Without a user location, a geo: URI pins the marker in the Maps app.
                // Locale.ENGLISH keeps dot decimals, and %f gives six places, as in
                // geo:49.430000,11.120000?q=49.430000,11.120000(title).
                val uri = java.lang.String.format(Locale.ENGLISH,
                    "geo:%f,%f?q=%f,%f(%s)",
                    marker.position.latitude,
                    marker.position.longitude,
                    marker.position.latitude,
                    marker.position.longitude,
                    Uri.encode(marker.title))
                val mapUri = Uri.parse(uri)
                intent = Intent(Intent.ACTION_VIEW, mapUri)
                intent.setPackage("com.google.android.apps.maps")

                activity?.run {
                    // The intent starts only when some installed activity resolves it.
                    if (intent.resolveActivity(this.packageManager) != null) {
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Only the first fix moves the camera; every fix is stored and given to a new info window adapter.
     */
    private inner class UserLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            val currentLocation = LatLng(location.latitude, location.longitude)

            //Must be triggered when location received first time!
            if (userLocation == null) {
                moveCamera(currentLocation, 14f)

            }
            // Stored in the companion object, so later instances start from this fix.
            userLocation = currentLocation
            map?.setInfoWindowAdapter(FcnMapInfoWindow(activity!!, userLocation))
        }

        /**
         * The provider callbacks are intentionally empty; only location changes matter here.
         */
        override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {}
        override fun onProviderEnabled(s: String) {}
        override fun onProviderDisabled(s: String) {}
    }

    private inner class MarkerClickListener : GoogleMap.OnMarkerClickListener {

        override fun onMarkerClick(marker: Marker): Boolean {
            map?.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
            marker.showInfoWindow()
            // Returning true skips the map's default click handling; the camera pan and the info
            // window above stand in for it.
            return true
        }
    }

    private fun setupToolbar(titleName: Int?) {
        // The app bar can be absent from the inflated layout, in which case no toolbar setup
        // happens.
        binding.appBarLayout?.apply {
            StatusBarUtil.addStatusBarHeightAsPaddingTop(this)
            titleName?.let { setTitleText(resources.getString(it)) }
            leftButton.setOnClickListener(::onToolbarBackClick)
            setRightButtonVisible(false)
        }
    }

    private fun onToolbarBackClick(v: View) {
        activity?.onBackPressed()
    }

    override fun trackOnResume() {
        // With no context the tracked name ends in the string "null".
        EbAnalyticsTracking.instance().trackPage("der club/" + context?.getString(R.string.map_places_tracking))
    }

    companion object {

        private const val TITLE_NAME = "title_name"

        /**
         * The title resource id is passed through arguments so it survives fragment recreation;
         * onViewCreated reads it back.
         */
        fun newInstance(titleName: Int): FcnMapPlacesFragment {
            val fragment = FcnMapPlacesFragment()
            val bundle = Bundle()
            bundle.putInt(TITLE_NAME, titleName)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These are static and are never reset by onDestroyView, so the permission flag and last
         * fix persist for the whole process.
         */
        private var userLocation: LatLng? = null

        private var locationPermissionGranted = false
    }
}
