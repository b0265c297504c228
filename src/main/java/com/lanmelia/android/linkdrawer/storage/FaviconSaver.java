package com.lanmelia.android.linkdrawer.storage;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lanmelia.android.linkdrawer.LinkUtils;
import com.lanmelia.android.linkdrawer.TagLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a page's icon to the favicon cache of the page's origin, where HostLinkFetcher finds it.
 * Failures are logged.
 */
public final class FaviconSaver implements Runnable {
    static final TagLogger LOG = new TagLogger(FaviconSaver.class.getSimpleName());

    final AppInitializer owner;
    final String url;
    final Bitmap icon;

    public FaviconSaver(AppInitializer owner, String url, Bitmap icon) {
        this.owner = owner;
        this.url = url;
        this.icon = icon;
    }

    @Override
    public void run() {
        try {
            Pair<String, String> origin = LinkUtils.parseOriginAndHash(url);
            // A url that cannot be parsed gives no origin, and nothing is written.
            if (origin != null)
                writeIcon(owner.getFaviconFile(origin.second), icon);
        } catch (Exception e) {
            LOG.logError("Fail to save favicon.", e);
        }
    }

    /** Writes icon as PNG to file, creating the cache folder when needed. */
    static void writeIcon(File file, Bitmap icon) throws IOException {
        // If the folder cannot be made, the FileOutputStream below throws, and run logs it.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even when compress throws, so the file handle is released.
            out.close();
        }
    }
}
