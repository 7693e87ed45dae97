/*
 * Supplies the squad image through AbstractFileData, using the club configuration's squad image
 * handle. Changes are announced with SquadImageChangeEvent, and loading uses the
 * FilesDataLoadingChangedEvent that other file modules also post. Loaded data is considered valid
 * for 30 minutes.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.dataprovider.events.FilesDataLoadingChangedEvent;
import de.galvovio.core.dataprovider.events.SquadImageChangeEvent;
import de.galvovio.core.network.model.ImageFile;

/**
 * Provides access to the squad image.
 */
public class SquadImageData extends AbstractFileData {

	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, which fits in an int and is widened to long by
	 * getValidityTimeMs.
	 */
	private static final int VALIDITY_TIME_MS = 30 * 60 * 1000; // 30 minutes

	@NonNull
	@Override
	protected Object createDataChangedEvent() {
		return new SquadImageChangeEvent();
	}

	@NonNull
	@Override
	protected Object createLoadingStateChangedEvent() {
		return new FilesDataLoadingChangedEvent();
	}

	@Nullable
	@Override
	protected String getHandle(@NonNull IClubConfiguration clubConfig) {
		return clubConfig.getSquadImageHandle();
	}

	@Nullable
	@Override
	protected Class<ImageFile> getDataClass() {
		return null;
	}

	@Override
	protected long getValidityTimeMs() {
		return VALIDITY_TIME_MS;
	}
}
