/*
 * Supplies the application class for the data-layer tests. On first creation it starts a
 * ClubBackend serving the files under stubs/backend/data and publishes its URL, which
 * getClubConfiguration reads into the club configuration. The static backend field outlives each
 * application instance, so later tests in the same JVM reuse the running server. A test can stop
 * the server, call restartData to rebuild Data over what is stored, and call startBackend again on
 * the same port. await is the shared wait for asynchronous loads. Most other hooks give fixed
 * answers: a constant push token, no locations, tracking off, German locale.
 */
package de.galvovio.core.dataprovider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import clubbackend.ClubBackend;

import de.galvovio.core.EbApplication;
import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.internal.location.ALocationApi;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.INetworkConfiguration;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.ClubConfigurationBuilder;
import de.galvovio.core.util.IUtilConfiguration;
import de.galvovio.core.util.LocaleUtils;
import de.galvovio.core.util.tracking.ITrackingClient;
import de.galvovio.core.util.tracking.dummyTracking.DummyTracker;
import de.galvovio.core.view.IViewConfiguration;

import net.danlew.android.joda.JodaTimeInitializer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Test helper: an EbApplication whose onCreate builds Network and Data as the app does, against the
 * backend replacement (stubs/backend) started on a free port of this machine. The base URL is the
 * setting "clubbackend.url" (a system property), set when the backend starts.
 */
public class DataTestApp extends EbApplication implements INetworkConfiguration, IUtilConfiguration {
    /**
     * Returned both by the registration request and by getToken, so the device the tests look up
     * on the backend is keyed by this token.
     */
    static final String TOKEN = "test-device-token";
    /**
     * Handed to the server through a system property during construction and to the club
     * configuration as its polls secret handle, so both sides use one value.
     */
    private static final String POLLS_SECRET = "test-polls-secret";
    /**
     * Static so it survives Robolectric creating a new application for each test; null only before
     * the first onCreate.
     */
    static ClubBackend backend;

    /** Starts the backend replacement (again, on the given port, or a free one for 0). */
    static void startBackend(int port) {
        // The secret exists as a property only while the server is built; finally clears it even
        // if the constructor throws.
        System.setProperty("clubbackend.pollsSecret", POLLS_SECRET);
        try {
            // Passing the port of a stopped server brings it back at the same URL, so stored data
            // that points at it still matches.
            backend = new ClubBackend(port, Paths.get("stubs/backend/data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            System.clearProperty("clubbackend.pollsSecret");
        }
        // Set after construction so the URL carries the real port, with a trailing slash.
        System.setProperty("clubbackend.url", "http://127.0.0.1:" + backend.port() + "/");
    }

    /** Runs the main looper until the condition holds; network answers come on OkHttp's threads. */
    static void await(String what, BooleanSupplier condition) {
        // Ten-second limit in wall-clock time; each round idles the main looper and sleeps 20 ms
        // so callbacks posted from other threads get run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs work posted in the round where the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds all modules anew, as at an app start, over the data stored so far. */
    void restartData() {
        // Calls the same hooks this class overrides below, so a restart uses its club
        // configuration, messaging client and location factory.
        Data.init(getAppConfiguration(), getDataConfiguration(), getClubConfiguration(),
                new Network(this, getClubConfiguration()), getCloudMessagingClient(), getLocationsFactory(), this);
    }

    @Override
    public void onCreate() {
        // Only the first instance starts a server; after a test stops it, startBackend has to be
        // called again explicitly.
        if (backend == null) {
            startBackend(0);
        }
        // what the libraries' start-up providers do on a device (they do not run here)
        new JodaTimeInitializer().create(this);
        // Done before super.onCreate so both are ready for whatever the base class starts.
        LocaleUtils.Companion.init(LocaleUtils.Companion.getFCN_CONFIG());
        super.onCreate();
    }

    @NonNull
    @Override
    protected IClubConfiguration getClubConfiguration(boolean debugModeActivated, boolean debugFakeClubActivated) {
        // Club 2 and the two push tags are the values the data tests check against the backend's
        // answers.
        return new ClubConfigurationBuilder()
                .clubId(2)
                .baseBackendUrl(System.getProperty("clubbackend.url"))
                .imprintPageHandle("impressum")
                .contactPageHandle("kontakt")
                .privacyPageHandle("datenschutz")
                .socialStreamStreamHandle("club")
                .pollsSecretHandle(POLLS_SECRET)
                .setAudiencePushTagPrefix("fcn_audience_")
                .addPushTag("fcn_news")
                .addPushTag("fcn_goals")
                .build();
    }

    @Override
    public INetworkConfiguration getNetworkConfiguration() {
        return this;
    }

    @Override
    public IViewConfiguration getViewConfiguration() {
        // The single method of the view configuration, like the data configuration's further down,
        // returns null.
        return () -> null;
    }

    @Override
    protected void installTrustProvider() {
    }

    /**
     * Empty, so nothing loads at start; each test starts its own loads through getData.
     */
    @Override
    protected void preloadData() {
    }

    @NonNull
    @Override
    protected ITrackingClient getTrackingClient() {
        return DummyTracker.instance(ITrackingClient.class);
    }

    @NonNull
    @Override
    protected ICouldMessagingClient getCloudMessagingClient() {
        // Answers synchronously with TOKEN, so registration completes without any messaging
        // service.
        return new ICouldMessagingClient() {
            @Override
            public void requestRegistrationId(@NonNull IRequestCallback<String> resultCallback) {
                resultCallback.onResponse(TOKEN);
            }

            @Override
            public String getToken(@NonNull String sender) {
                return TOKEN;
            }
        };
    }

    @Override
    protected IUtilConfiguration getUtilConfiguration() {
        return this;
    }

    @NonNull
    @Override
    protected IAppConfiguration getAppConfiguration() {
        return () -> true;
    }

    @NonNull
    @Override
    protected ILocationsFactory getLocationsFactory() {
        // No location APIs, whatever data is passed.
        return data -> new ALocationApi[0];
    }

    @Override
    protected IDataConfiguration getDataConfiguration() {
        return () -> null;
    }

    @Override
    public boolean shouldLogRequests() {
        return false;
    }

    @Override
    public boolean shouldUseMockData() {
        return false;
    }

    @Override
    public Locale getLocale() {
        return Locale.GERMANY;
    }

    @Override
    public boolean activateTracking() {
        return false;
    }

    @Override
    public String getAppTrackingId() {
        return null;
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "DataTest";
    }

    @Override
    public boolean shouldBusThrowSubscriberException() {
        return true;
    }

    @Override
    public boolean shouldLogAllBusEvents() {
        return false;
    }

    @Override
    public boolean shouldLogThreadingInfo() {
        return false;
    }
}
