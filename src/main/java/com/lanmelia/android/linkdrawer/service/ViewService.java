/*
 * Runs the link drawer as a started service driven by an integer "ACTION" extra: it shows or hides
 * the drawer, releases the views, stops itself, or adds a "LINK" to the shared BrowserView. New
 * links are accepted only while the open web view count stays below a memory threshold; otherwise
 * a full-screen AlertView is attached through the WindowManager until the user or a
 * system-dialogs-closed broadcast dismisses it. The foreground flag keeps startForeground and
 * stopForeground paired across commands. When the system restarts the service without an intent,
 * it tries to restore recovered links before showing the drawer again.
 */
package com.lanmelia.android.linkdrawer.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.linkdrawer.view.AlertView;
import com.lanmelia.android.linkdrawer.view.BrowserInvalidateRunnable;
import com.lanmelia.android.linkdrawer.view.BrowserView;
import com.lanmelia.android.linkdrawer.view.WindowParamsFactory;

public class ViewService extends Service {
    private static final TagLogger logger = new TagLogger(ViewService.class.getSimpleName());

    private static final int NOTIFICATION_ID = 3291203;

    /**
     * True between a startForeground call in showForegroundNotification and the matching
     * stopForeground in action 6, so neither is repeated.
     */
    private boolean foreground;

    /**
     * Inflated lazily by getAlertView, reused for every threshold alert, and dismissed and cleared
     * in onDestroy.
     */
    private AlertView alertView;

    @Override
    public void onCreate() {
        logger.flush();
        super.onCreate();
        foreground = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.flush();

        // The limit is chosen on each command, so a change in the threshold settings applies to
        // the next link without restarting the service.
        int linkLimit;
        if (LinkDrawerApplication.isDefaultThresholdEnabled()) {
            linkLimit = LinkDrawerApplication.getDefaultMemoryThreshold();
        } else {
            linkLimit = LinkDrawerApplication.getCustomThreshold();
        }

        final BrowserView browserView;
        // With START_STICKY below, the system may redeliver onStartCommand with a null intent
        // after killing the process, which is handled here.
        if (intent == null) {
            // The service was restarted by the system without an intent, attempt to recover the web views.
            logger.flush();

            browserView = LinkDrawerApplication.getBrowserView(true);
            if (browserView.restoreRecoveryLinks(linkLimit)) {
                // restored some links, so show the view
                showForegroundNotification();

                logger.flush();
                LinkDrawerApplication.getDrawerView().show();
                logger.flush();
            } else {
                // Nothing could be restored, so there is nothing to show and the service ends
                // instead of idling.
                logger.flush();
                stopSelf();
            }
        } else {
            // A missing extra gives 0, which matches no case below, so such an intent only returns
            // START_STICKY.
            int action = intent.getIntExtra("ACTION", 0);
            logger.flush();
            switch (action) {
                case 1:
                    // stop the service
                    stopSelf();
                    break;
                case 2:
                    // release the views
                    LinkDrawerApplication.releaseViews(getApplicationContext());
                    break;
                case 3:
                    // add a link
                    String link = intent.getStringExtra("LINK");
                    logger.flush();

                    BrowserView browser = LinkDrawerApplication.getBrowserView(true);
                    if (browser.getWebViewCount() == 0  // no web views left
                            && browser.restoreRecoveryLinks(linkLimit - 1) // 1 for new link
                                ) {
                        logger.flush();
                    }

                    // The suppression is consumed first, and when it returns true the count is not
                    // compared at all. With a limit of 5, a count of 4 is accepted but a count of
                    // 5 shows the alert unless a suppression was pending.
                    final boolean withinLimit = LinkDrawerApplication.consumeSuppression()
                            || browser.getWebViewCount() < linkLimit;

                    if (withinLimit) {
                        // add new link
                        if (link != null) {
                            browser.addTab(link);
                            // The delayed invalidation is posted only when the browser still holds
                            // a live active web view; the 200 ms delay lets the new tab attach
                            // first.
                            if (!browser.released && browser.getActiveWebView() != null) {
                                browser.postDelayed(new BrowserInvalidateRunnable(browser), 200L);
                            }

                            showForegroundNotification();

                            logger.flush();
                            LinkDrawerApplication.getDrawerView().show();
                        }
                    } else {
                        // The message is rewritten even when the alert is already visible, so it
                        // always states the limit in force for this request.
                        TextView message = (TextView) getAlertView().findViewById(R.id.alert_message);
                        message.setText(getString(R.string.alert_link_threshold_reached, linkLimit));
                        AlertView alert = getAlertView();
                        // The shown flag keeps the receiver from being registered twice and the
                        // view from being added again while it is attached.
                        if (!alert.shown) {
                            // dismiss the alert when the system dialogs are closed
                            DismissCallback callback = alert.closeCallback;
                            // Registered on the alert's own context, because AlertView.dismiss
                            // unregisters through that same context.
                            alert.getContext().registerReceiver(callback.receiver,
                                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                            WindowManager manager = LinkDrawerApplication.getWindowManager();
                            WindowManager.LayoutParams params = WindowParamsFactory.createFullParams();
                            // The alert covers the whole screen.
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            manager.addView(alert, params);
                            alert.shown = true;
                        }
                    }

                    break;
                // Action 4 reopens the drawer and puts the service in the foreground.
                case 4:
                    LinkDrawerApplication.getDrawerView().show();
                    showForegroundNotification();
                    break;
                // Action 5 does the same as action 4 and also closes any activity popup open in
                // the browser.
                case 5:
                    LinkDrawerApplication.getDrawerView().show();

                    browserView = LinkDrawerApplication.getBrowserView(true);
                    browserView.dismissActivityPopup();

                    showForegroundNotification();
                    break;
                case 6:
                    // hide the drawer and leave the foreground
                    LinkDrawerApplication.getDrawerView().hide(true);

                    // Foreground is left only if it was entered; clearing the flag lets the next
                    // show call startForeground again.
                    if (foreground) {
                        stopForeground(true);
                        foreground = false;
                    }
                    break;
            }
            logger.flush();
        }
        return START_STICKY;
    }

    /**
     * Enters the foreground at most once per foreground period; later calls return at once while
     * the flag is set.
     */
    private void showForegroundNotification() {
        if (!foreground) {
            logger.flush();

            final NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this);

            // hide the actual notification
            builder.setSmallIcon(android.R.color.transparent);
            builder.setPriority(Notification.PRIORITY_MIN);

            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.notification_dismiss));

            // Tapping the notification sends action 2 back to this service, which releases the
            // views.
            final Intent intent = new Intent(this, ViewService.class);
            intent.putExtra("ACTION", 2);
            builder.setContentIntent(PendingIntent.getService(this, 0, intent, 0));

            startForeground(NOTIFICATION_ID, builder.build());
            foreground = true;
        }
    }

    private AlertView getAlertView() {
        if (alertView == null) {
            alertView = (AlertView) LinkDrawerApplication.getLayoutInflater().inflate(R.layout.alert_view, null);
        }
        return alertView;
    }

    @Override
    public void onDestroy() {
        logger.flush();
        super.onDestroy();
        // Dismissing unregisters the close receiver and removes the view from the window if it is
        // still shown.
        if (alertView != null) {
            alertView.dismiss();
            alertView = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService intents.
        return null;
    }
}
