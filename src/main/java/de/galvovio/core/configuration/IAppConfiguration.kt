/*
 * Tells whether the app is running as a debug build.
 */
package de.galvovio.core.configuration

interface IAppConfiguration {

  val isDebugVersion: Boolean
}
