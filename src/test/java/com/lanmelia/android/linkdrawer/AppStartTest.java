package com.lanmelia.android.linkdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.view.BrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityShowsOneHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LinkDrawerApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        BrowserActivity activity = (BrowserActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        BrowserView view = LinkDrawerApplication.getBrowserView(false);
        assertEquals(1, view.tabManager.getCount());
        assertEquals(null, view.tabManager.getSelectedTab().webView);
        assertEquals(app.getString(R.string.home_title),
                ((TextView) activity.findViewById(R.id.readonly_address_text)).getText().toString());
    }
}
