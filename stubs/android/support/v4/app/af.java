/*
 * Stand-in for the obfuscated support library (its notification builder,
 * android.support.v4.app.af), written here from the callers. ab hands it on to
 * android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * The parts of a notification, set as plain fields and built by {@link ab}.
 */
public class af {
    final Context a;
    /** Title. */
    public CharSequence b;
    /** Text. */
    public CharSequence c;
    /** Intent sent when the notification is tapped. */
    public PendingIntent d;
    /** Large icon. */
    public Bitmap g;
    /** Priority, from -2 (minimum) to 2 (maximum). */
    public int j;
    /** Holds the small icon ({@code icon}). */
    public Notification r = new Notification();

    public af(Context context) {
        this.a = context;
    }
}
