/*
 * Page data source for the contact page that takes its handle from the club configuration's
 * contact page handle and hands contact-specific loading and data-changed events to
 * AbstractPageData.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.IClubConfiguration
import de.galvovio.core.dataprovider.events.ContactLoadingChangedEvent
import de.galvovio.core.dataprovider.events.ContactPageDataChangedEvent

internal class ContactPageData : AbstractPageData<ContactPageDataChangedEvent>() {

	override fun getHandle(clubConfiguration: IClubConfiguration) =
		clubConfiguration.contactPageHandle

	override fun createLoadingStateChangedEvent() = ContactLoadingChangedEvent()

	override fun createDataChangedEvent() = ContactPageDataChangedEvent()
}
