/*
 * Holds every page fetched through Network.fetchAllPagesData and lets callers look a page up by
 * handle. Both lookups scan the array in order and return the first hit. They compare the stored
 * handle, trimmed and lowercased, with the requested handle, which is only lowercased.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.dataprovider.events.FilesDataLoadingChangedEvent
import de.galvovio.core.dataprovider.events.PageDataChangedEvent
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.PagesResponse
import de.galvovio.core.util.L
import java.util.Arrays

internal class PagesData : AData<Array<PagesResponse.Data>>() {

	companion object {
		private const val VALIDITY_TIME_MS = (30 * 60 * 1000) // 30 min in ms
	}

	private fun getPageDataComponents(pageHandle: String?): List<PagesResponse.Component> {
		val list = data
		list?.let { responseData ->
			for (item in responseData) {
				val (_, itemHandle, components) = item
				// A null pageHandle never equals a string, so it yields the empty list. A null
				// item handle, or null components on the matching item, throws.
				if (itemHandle!!.trim().lowercase().equals(pageHandle?.lowercase())) {
					return Arrays.asList(*components!!)
				}
			}
		}

		L.w("pages list of components not found for the handle: $pageHandle")
		return ArrayList<PagesResponse.Component>()
	}

	fun getPageDataFromHandle(handle: String?): PagesResponse.Data? {
		val list = data
		list?.let { responseData ->
			for (item in responseData) {
				// A null request matches the first item whose handle is also null. A request of
				// "HOME" matches " Home ", but " home" does not, because the request is not
				// trimmed.
				if (item.handle?.trim()?.lowercase() == handle?.lowercase()) {
					L.d("page data --> $item")
					return item
				}
			}
		}
		L.w("pages Data object not found for the handle: $handle")
		return null
	}

	override fun getDataClass(): Class<Array<PagesResponse.Data>>? = Array<PagesResponse.Data>::class.java

	override fun loadData(
		network: Network,
		loadingFinishedCallback: IRequestCallback<Array<PagesResponse.Data>>
	) {
		network.fetchAllPagesData(loadingFinishedCallback)
	}

	override fun getValidityTimeMs(): Long = VALIDITY_TIME_MS.toLong()

	override fun createDataChangedEvent(): Any = PageDataChangedEvent()

	override fun createLoadingStateChangedEvent(): Any = FilesDataLoadingChangedEvent()

}
