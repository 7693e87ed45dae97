package com.galvimex.andnuremberg;

import clubbackend.ClubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.nio.file.Paths;

/** Base of the job tests: the backend replacement on a free port, the app's backend URL set to it. */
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
}
