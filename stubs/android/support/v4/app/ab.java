/*
 * Stand-in for the obfuscated support library (its notification compat entry point,
 * android.support.v4.app.ab), written here from the callers. It hands on to
 * android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.os.Build;

/**
 * Builds notifications from an {@link af}.
 */
public class ab {
    private static final ab INSTANCE = new ab();

    public static ab a() {
        return INSTANCE;
    }

    public Notification a(af builder) {
        Notification.Builder b = new Notification.Builder(builder.a)
                .setSmallIcon(builder.r.icon)
                .setContentTitle(builder.b)
                .setContentText(builder.c)
                .setContentIntent(builder.d)
                .setLargeIcon(builder.g);
        // Priorities and build() exist from API 16; earlier versions ignore the priority.
        if (Build.VERSION.SDK_INT < 16) {
            return b.getNotification();
        }
        b.setPriority(builder.j);
        return b.build();
    }
}
