/*
 * Adds nothing to FileDataChangeEvent; only its concrete class sets it apart.
 */
package de.galvovio.core.dataprovider.events

class SplashScreenChangeEvent : FileDataChangeEvent()
