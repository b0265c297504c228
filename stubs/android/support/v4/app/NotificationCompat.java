/*
 * Stand-in for the support library's notification helper
 * (android.support.v4.app.NotificationCompat), written here from the callers. Its builder hands
 * on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Builds notifications on every API level the app supports.
 */
public class NotificationCompat {

    /**
     * The parts of a notification, built by {@link #build()}.
     */
    public static class Builder {
        private final Notification.Builder builder;
        private int priority;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Priority, from -2 (minimum) to 2 (maximum). */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Intent sent when the notification is tapped. */
        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            // Priorities and build() exist from API 16; earlier versions ignore the priority.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return builder.getNotification();
            }
            builder.setPriority(priority);
            return builder.build();
        }
    }
}
