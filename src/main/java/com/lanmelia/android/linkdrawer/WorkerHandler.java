package com.lanmelia.android.linkdrawer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler running on its own background thread, started here and named by the constructor
 * argument. Quit it with getLooper().quit().
 */
public class WorkerHandler extends Handler {

    public WorkerHandler(String name) {
        super(startLooper(name));
    }

    /**
     * HandlerThread.getLooper blocks until the new thread has its looper, so the Handler is bound
     * before the constructor returns.
     */
    private static Looper startLooper(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }
}
