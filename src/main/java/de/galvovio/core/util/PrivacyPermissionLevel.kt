package de.galvovio.core.util

/**
 * A level of consent: the set of permissions that must all be granted for it.
 */
enum class PrivacyPermissionLevel(val permissionSet: Set<PrivacyPermission>)
