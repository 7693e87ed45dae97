/*
 * Page data source for the imprint page that reads its handle from the club configuration's
 * imprint page handle and hands imprint-page loading and data-changed events to AbstractPageData.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.IClubConfiguration
import de.galvovio.core.dataprovider.events.ImprintPageDataChangedEvent
import de.galvovio.core.dataprovider.events.ImprintPageLoadingChangedEvent

internal class ImprintPageData : AbstractPageData<ImprintPageDataChangedEvent>() {

	override fun getHandle(clubConfiguration: IClubConfiguration) =
		clubConfiguration.imprintPageHandle

	override fun createLoadingStateChangedEvent() = ImprintPageLoadingChangedEvent()

	override fun createDataChangedEvent() = ImprintPageDataChangedEvent()
}
