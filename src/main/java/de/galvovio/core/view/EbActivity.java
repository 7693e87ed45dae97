package de.galvovio.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import de.galvovio.core.R;
import de.galvovio.core.util.Bus;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base activity, which registers itself on the event bus while it is resumed (like EbFragment),
 * lets subclasses wrap the base context (e.g. for the app language) and colours the status bar.
 */
public abstract class EbActivity extends AppCompatActivity {

    /**
     * True between onStart and onStop.
     */
    protected boolean started;

    /**
     * Colours the status bar of the given activity with the primary dark colour.
     */
    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * Returns the context this activity is attached to. Subclasses wrap it and call super.
     */
    protected Context wrapContext(Context base) {
        return base;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before the fragments resume, so their PageSelectedEvents reach the activity.
        Bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Bus.isRegistered(this)) {
            Bus.unregister(this);
        }
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    /**
     * Empty subscriber, so every subclass can be registered on the event bus, even without
     * subscriber methods of its own.
     */
    @Subscribe
    public void onEmptyEventReceived(EmptyDummyEvent ignored) {
        // do nothing
    }
}
