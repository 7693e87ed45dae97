/*
 * Immutable event carrying the single SettingsData entry that changed, so listeners can react to
 * just that entry.
 */
package de.galvovio.core.dataprovider.events;

import de.galvovio.core.dataprovider.SettingsData;

public class SettingsChangedEvent {
    private final SettingsData.SettingsDataEntry entryType;

    public SettingsChangedEvent(final SettingsData.SettingsDataEntry type) {
        this.entryType = type;
    }

    public SettingsData.SettingsDataEntry getEntryType() {
        return entryType;
    }
}
