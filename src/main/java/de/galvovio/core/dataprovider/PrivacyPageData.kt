/*
 * Page data source for the privacy page that takes its handle from the club configuration's
 * privacyPageHandle and hands privacy-specific loading and data-changed events to
 * AbstractPageData.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.IClubConfiguration
import de.galvovio.core.dataprovider.events.PrivacyPageDataChangedEvent
import de.galvovio.core.dataprovider.events.PrivacyPageLoadingChangedEvent

internal class PrivacyPageData : AbstractPageData<PrivacyPageDataChangedEvent>() {

	override fun getHandle(clubConfiguration: IClubConfiguration) =
		clubConfiguration.privacyPageHandle

	override fun createLoadingStateChangedEvent() = PrivacyPageLoadingChangedEvent()

	override fun createDataChangedEvent() = PrivacyPageDataChangedEvent()
}
