/*
 * Carries an optional list of push tags as an event value.
 */
package de.galvovio.core.network.gcm.events

data class StartPushRegistrationEvent(val pushtags: List<String>?)
