/*
 * Page data source for the second privacy page that reads its handle from the club configuration's
 * privacyPageHandle2 and hands matching loading and data-changed events to AbstractPageData.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.IClubConfiguration
import de.galvovio.core.dataprovider.events.PrivacyPage2DataChangedEvent
import de.galvovio.core.dataprovider.events.PrivacyPage2LoadingChangedEvent

internal class PrivacyPage2Data : AbstractPageData<PrivacyPage2DataChangedEvent>() {

	override fun getHandle(clubConfiguration: IClubConfiguration) =
		clubConfiguration.privacyPageHandle2

	override fun createLoadingStateChangedEvent() = PrivacyPage2LoadingChangedEvent()

	override fun createDataChangedEvent() = PrivacyPage2DataChangedEvent()
}
