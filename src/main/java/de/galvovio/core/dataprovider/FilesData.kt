/*
 * Supplies the file list as an array of payloads fetched through Network.fetchFilesList, with
 * file-specific loading and data-changed events and a fixed validity period reported to the AData
 * base class.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.dataprovider.events.FilesDataChangedEvent
import de.galvovio.core.dataprovider.events.FilesDataLoadingChangedEvent
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.FileListModelResponse

internal class FilesData : AData<Array<FileListModelResponse.FileListModelPayload>>() {

	companion object {
		/**
		 * 30 * 60 * 1000 = 1,800,000 ms, kept as an Int and widened with toLong where it is
		 * reported.
		 */
		private const val VALIDITY_TIME_MS = (30 * 60 * 1000) // 30 min in ms
	}

	override fun getDataClass(): Class<Array<FileListModelResponse.FileListModelPayload>>? =
		Array<FileListModelResponse.FileListModelPayload>::class.java

	override fun loadData(
		network: Network,
		loadingFinishedCallback: IRequestCallback<Array<FileListModelResponse.FileListModelPayload>>
	) {
		network.fetchFilesList(loadingFinishedCallback)
	}

	override fun getValidityTimeMs() = VALIDITY_TIME_MS.toLong()

	override fun createDataChangedEvent(): Any = FilesDataChangedEvent()

	override fun createLoadingStateChangedEvent(): Any = FilesDataLoadingChangedEvent()
}
