/*
 * Wraps the slideshow's context in the locale matching the language stored in settings, so its
 * resources follow the language picked in the app.
 */
package com.galvimex.andnuremberg.gallery;

import android.content.Context;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.util.LocaleContextWrapper;
import de.galvovio.core.util.LocaleUtils;
import de.galvovio.core.view.image.GallerySlideshowActivity;

public class FcnGallerySlideshowActivity extends GallerySlideshowActivity {

    @Override
    protected Context wrapContext(Context baseContext) {
        String language = Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE);
        return super.wrapContext(LocaleContextWrapper.Companion.wrap(baseContext, LocaleUtils.Companion.getInstance().getSupportedLocale(language)));
    }
}
