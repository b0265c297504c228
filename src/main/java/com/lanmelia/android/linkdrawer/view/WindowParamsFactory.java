/*
 * Builds WindowManager layout params for system-alert windows anchored at the top left, one sized
 * to content and one filling the screen, both translucent and free to extend past screen limits.
 */
package com.lanmelia.android.linkdrawer.view;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * Factory for window params. 
 */
public final class WindowParamsFactory {

  /**
   * Creates params with wrapped dimensions.
   */
  public static LayoutParams createWrapParams() {
	  // This window takes no focus and lets touches outside its bounds reach windows behind it.
	  LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.LEFT | Gravity.TOP;

    return params;
  }

  /**
   * Creates params with full visible area taken.
   */
  public static LayoutParams createFullParams() {
	  // Lacking the not-focusable and not-touch-modal flags, this window can take key focus.
	  LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.LEFT | Gravity.TOP;
    return params;
  }
}
