package de.galvovio.core.view.events

/**
 * Carries the result of a permission request
 */
data class RequestPermissionsResultEvent(var requestCode: Int = 0,
                                         var permissions: Array<String>? = null,
                                         var grantResults: IntArray? = null)
