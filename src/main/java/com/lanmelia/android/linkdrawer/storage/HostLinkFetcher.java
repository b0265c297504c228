/*
 * Resolves a host link to an origin and a hash, then looks for the cached PNG named by that hash
 * in the AppInitializer cache folder, downloading and caching it when absent. The origin string is
 * the key shared with AppInitializer.callbackHosts. Waiting callbacks are matched against it under
 * the map's lock, then called outside the lock. Cache file, network and callbacks are reached only
 * through run(); download is a plain static helper.
 */
package com.lanmelia.android.linkdrawer.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.lanmelia.android.linkdrawer.LinkUtils;
import com.lanmelia.android.linkdrawer.TagLogger;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gets the favicon of a host link's origin: from the cache when there, else from
 * origin + "/favicon.ico" (then cached), and hands it to every callback waiting for that origin.
 * Failures are logged and give no callback.
 */
public final class HostLinkFetcher implements Runnable {
    static final TagLogger LOG = new TagLogger(HostLinkFetcher.class.getSimpleName());

    /**
     * Both timeouts are in milliseconds: connecting may take 5 s, and each read may then wait 10 s
     * for data.
     */
    static final int CONNECT_TIMEOUT = 5000;
    static final int READ_TIMEOUT = 10000;

    final AppInitializer owner;
    final String hostLink;

    public HostLinkFetcher(AppInitializer owner, String hostLink) {
        this.owner = owner;
        this.hostLink = hostLink;
    }

    @Override
    public void run() {
        try {
            Pair<String, String> origin = LinkUtils.parseOriginAndHash(hostLink);
            // A link that cannot be parsed ends the run with no log and no callback.
            if (origin == null)
                return;

            File file = owner.getFaviconFile(origin.second);
            // A cached file that fails to decode gives null, so the icon is downloaded again and
            // the file overwritten.
            Bitmap favicon = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (favicon == null) {
                favicon = download(origin.first + "/favicon.ico");
                if (favicon == null) {
                    LOG.logDebug("No favicon for " + origin.first);
                    return;
                }
                // A failed save is only logged; the waiting callbacks still get the downloaded
                // icon.
                try {
                    FaviconSaver.writeIcon(file, favicon);
                } catch (Exception e) {
                    LOG.logError("Fail to save favicon.", e);
                }
            }

            // Callbacks are copied out first, so none of them runs while callbackHosts is locked.
            // One that changes the map then cannot break the iteration.
            List<HostLinkCallback> waiting = new ArrayList<HostLinkCallback>();
            synchronized (owner.callbackHosts) {
                for (Map.Entry<HostLinkCallback, String> entry : owner.callbackHosts.entrySet()) {
                    // Matching is exact string equality with the parsed origin, so an entry must
                    // hold the origin in the same form.
                    if (origin.first.equals(entry.getValue()))
                        waiting.add(entry.getKey());
                }
            }
            // Every callback registered for this origin receives the same Bitmap instance.
            for (HostLinkCallback callback : waiting)
                callback.onFaviconLoaded(origin.first, favicon);
        } catch (Exception e) {
            LOG.logError("Fail to load favicon.", e);
        }
    }

    /** @return the decoded image, or null when the answer is not 200 or not an image. */
    static Bitmap download(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Reading the response code sends the request; a 404 or other non-200 answer gives
            // null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null when the body is not a decodable image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            // The connection is released even when connecting, reading or decoding throws.
            connection.disconnect();
        }
    }
}
