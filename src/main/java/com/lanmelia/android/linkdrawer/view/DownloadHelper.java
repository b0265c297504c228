/*
 * Queues a file download with the system DownloadManager: the URL becomes a request with a
 * description, a completion notification on Honeycomb or later, and a target file in the external
 * Downloads folder, then it is enqueued.
 */
package com.lanmelia.android.linkdrawer.view;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;

import java.io.File;

public class DownloadHelper {

	private static final TagLogger log = new TagLogger(DownloadHelper.class.getSimpleName());

	private static final String downloadDir = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;

	public static void download(Context context, String url) {

		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri downloadUri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(downloadUri);

		// The name is the text after the last slash with an ld_ prefix, so a URL ending in
		// /a/b.zip gives ld_b.zip and one ending in a slash gives just ld_.
		File dest = new File(downloadDir, "ld_" + url.substring(url.lastIndexOf('/') + 1));

		log.flush();

		request.setDescription(context.getString(R.string.download_description));
		if (LinkDrawerApplication.isHoneycombOrLater()) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		request.setDestinationUri(Uri.fromFile(dest));

		dm.enqueue(request);
	}
}
