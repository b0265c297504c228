package com.lanmelia.android.linkdrawer.storage;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide state set up once by LinkDrawerApplication: the background executor for favicon work,
 * the registry of views waiting for a favicon, and the favicon cache folder.
 */
public final class AppInitializer {
    /**
     * Volatile so the instance set by initialize is visible to other threads without locking.
     */
    private static volatile AppInitializer instance;

    public final Context context;
    /** Runs favicon fetching and saving, one task at a time. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Callback -> the origin ("scheme://host[:port]") it waits for. Synchronized; iterate it inside
     * synchronized (callbackHosts).
     */
    public final Map<HostLinkCallback, String> callbackHosts =
            Collections.synchronizedMap(new HashMap<HostLinkCallback, String>());
    /** Folder of the cached favicons, one PNG per origin. */
    final File faviconDir;

    private AppInitializer(Context context) {
        this.context = context;
        // Only the path is built here; writeIcon creates the folder on the first save.
        faviconDir = new File(context.getCacheDir(), "favicons");
    }

    public static void initialize(Context context) {
        // The application context is kept so the singleton never holds an Activity. Each call
        // builds a fresh instance with its own executor and map.
        instance = new AppInitializer(context.getApplicationContext());
    }

    public static AppInitializer getInstance() {
        // Null until initialize has run.
        return instance;
    }

    /** @return the cache file of the origin whose hash is given. */
    File getFaviconFile(String originHash) {
        return new File(faviconDir, originHash + ".png");
    }
}
