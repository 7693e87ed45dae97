package com.galvimex.andnuremberg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import clubbackend.ClubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Base of the tests that start the app: the backend replacement on a free port, the app's backend URL set to it. */
public abstract class AppWithBackend {

    protected static ClubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new ClubBackend(0, Paths.get("stubs/backend/data"));
        System.setProperty("clubbackend.url", "http://127.0.0.1:" + backend.port() + "/");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The next activity the app starts; work of background threads may come first. */
    protected static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            idle(50);
        }
        throw new AssertionError("no activity started");
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) idle(50);
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    protected static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
