package com.lanmelia.android.linkdrawer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.lanmelia.android.linkdrawer.service.ViewService;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Plays Android's part around the app: taps links in "another app", hands the service starts the
 * app queues to the real ViewService, and starts the launcher activity.
 */
public final class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<ViewService> service;
    /**
     * Counts up with every start handed to the service, as Android numbers a service's start
     * requests.
     */
    private int startId;

    public AppDriver() {
        // The shared views are static and would outlive the previous test's application.
        try {
            // Both fields must exist; a renamed field fails the test at once instead of leaving a
            // view from an earlier test.
            for (String name : new String[] { "browserView", "drawerView" }) {
                Field field = LinkDrawerApplication.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // So are the animation library's running animations.
        ValueAnimator.clearAllAnimations();
    }

    /** A link tapped in another app: a VIEW intent to the activity that the manifest resolves. */
    public void tapLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first handler that resolves is used; an empty list throws here, so a manifest that
        // stops taking browsable VIEW links fails the tap.
        intent.setClassName(app, handlers.get(0).activityInfo.name);
        Robolectric.buildActivity(BackgroundLoadingActivity.class, intent).create();
        runServices();
    }

    /** Hands every queued service start to ViewService, creating it as Android would. */
    public void runServices() {
        Intent intent;
        // Loops until the queue is empty, so starts the service queues while handling one are
        // handed over in the same call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Created once and reused across starts, like a running service; the first queued
            // intent goes to the builder.
            if (service == null) {
                service = Robolectric.buildService(ViewService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            // A service that stopped itself is destroyed and dropped, so the next start creates a
            // new one.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
        // Runs what the services posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity as the launcher icon would, then the services it queued. */
    public ActivityController<BrowserActivity> startBrowser() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, launch).setup();
        runServices();
        return controller;
    }
}
