/*
 * Base activity for the app's screens. It resolves the four ad banner views that AdViewHolder asks
 * for from the current layout and forces the UI language from the stored setting. It also offers
 * openCheckIn, which starts the check-in screen for a match. MainActivity receives the check-in
 * result in onActivityResult under the same request code, 774.
 */
package com.galvimex.andnuremberg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;

import com.galvimex.andnuremberg.checkIn.FcnCheckInActivity;

import de.galvovio.core.advertising.AdViewHolder;
import de.galvovio.core.advertising.EbSASBannerView;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.util.LocaleContextWrapper;
import de.galvovio.core.util.LocaleUtils;
import de.galvovio.core.view.EbActivity;

import org.parceler.Parcels;

public abstract class FcnBaseActivity extends EbActivity implements AdViewHolder {

    @Override
    public EbSASBannerView getMobileBannerView() {
        // findViewById returns null when the current layout has no view with this id, so screens
        // without a given banner yield null to the ad code.
        return findViewById(R.id.d0);
    }

    @Override
    public EbSASBannerView getSplashPresenterView() {
        return findViewById(R.id.e1);
    }

    @Override
    public EbSASBannerView getCategoryPresenterView() {
        return findViewById(R.id.n);
    }

    @Override
    public EbSASBannerView getHeaderPresenterView() {
        return findViewById(R.id.H);
    }

    @Override
    protected Context wrapContext(Context base) {

        // Force the language from the settings data
        final String locale = Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE);

        // The stored language is first mapped through getSupportedLocale, and only then is the
        // locale-wrapped context passed on to EbActivity's own wrapping.
        return super.wrapContext(
                LocaleContextWrapper.Companion.wrap(
                        base,
                        LocaleUtils.Companion.getInstance().getSupportedLocale(locale)
                )
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The base handling runs first; the home button then also finishes the activity, and true
        // is returned for every item.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Opens the check-in activity for the given match
     *
     * @param match the match
     */
    protected final void openCheckIn(Match match) {

        final Intent intent = new Intent(this, FcnCheckInActivity.class);
        // The match travels as a Parceler wrapper under "key_match".
        intent.putExtra("key_match", Parcels.wrap(match));
        // 774 is the request code that MainActivity.onActivityResult compares against to choose
        // the tab after check-in.
        startActivityForResult(intent, 774);
    }
}
