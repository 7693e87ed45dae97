/*
 * Builds the intent that leads from the radio notification back to MainActivity, and shows a short
 * toast when radio playback enters the error state. The constructor registers the instance on the
 * event bus, so it receives NetRadioStateChangedEvent from the moment it is created.
 */
package com.galvimex.andnuremberg;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import de.galvovio.core.dataprovider.NetRadioData;
import de.galvovio.core.dataprovider.events.NetRadioStateChangedEvent;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.viewUtil.NetRadioNotificationProvider;

import org.greenrobot.eventbus.Subscribe;

public class FcnNetRadioNotificationProvider extends NetRadioNotificationProvider {

    private final Context context;

    public FcnNetRadioNotificationProvider(Context context) {
        this.context = context;
        Bus.register(this);
    }

    @Override
    protected Intent getIntentBackToApp() {
        final Intent backToAppIntent = new Intent(context, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        backToAppIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return backToAppIntent;
    }

    @Subscribe
    public void onNetRadioStatusChangedEvent(NetRadioStateChangedEvent event) {
        // Only a transition into ERROR triggers the toast; ERROR to ERROR events show nothing, so
        // repeated error reports do not repeat it.
        if (event.getOldStatus() != NetRadioData.NetRadioStatus.ERROR &&
            event.getNewStatus() == NetRadioData.NetRadioStatus.ERROR) {
            Toast.makeText(context, de.galvovio.core.R.string.netRadio_playback_error, Toast.LENGTH_SHORT).show();
        }
    }
}
