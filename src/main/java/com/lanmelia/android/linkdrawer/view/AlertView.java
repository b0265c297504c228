/*
 * Full-screen alert layout that the service attaches to the window and that removes itself through
 * dismiss. Dismissal can come from the OK button, a released Back key or a broadcast delivered
 * through closeCallback. The shown flag, which the service sets after adding the view, decides
 * whether dismiss has anything to undo.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.linkdrawer.service.DismissCallback;

public class AlertView extends FrameLayout {
    private static final TagLogger logger = new TagLogger(AlertView.class.getSimpleName());

    /**
     * Set by the code that adds the view to the WindowManager; only dismiss clears it.
     */
    public boolean shown = false;

    /**
     * Its receiver is what the service registers for system-dialog closes, and dismiss unregisters
     * that same receiver object.
     */
    public DismissCallback closeCallback = new DismissCallback() {
        @Override
        public void onDismiss() {
            dismiss();
        }
    };

    public AlertView(Context context) {
        super(context);
    }

    public AlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View clickable = findViewById(R.id.alert_ok_button);
        clickable.setOnClickListener(new OkClickListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        logger.flush();
        // Acts only on the release of Back, so a single press dismisses once; the event is still
        // passed on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when the alert was shown and has now been removed; repeated calls return
     * false without touching the receiver or window.
     */
    public final boolean dismiss() {
        boolean dismissed = false;
        if (shown) {
            AlertView.this.getContext().unregisterReceiver(closeCallback.receiver);
            LinkDrawerApplication.getWindowManager().removeView(AlertView.this);
            shown = false;
            dismissed = true;
        }
        return dismissed;
    }
}
