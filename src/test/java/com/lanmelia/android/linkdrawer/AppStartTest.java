/*
 * Starts the launcher activity through AppDriver and checks the shared browser view. It should
 * hold a single tab that has no web view, with the read-only address text showing the home title.
 */
package com.lanmelia.android.linkdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanmelia.android.linkdrawer.view.BrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityShowsOneHomeTab() {
        AppDriver driver = new AppDriver();
        // Checks that Robolectric created the application class the manifest names.
        assertTrue(driver.app instanceof LinkDrawerApplication);
        BrowserActivity activity = driver.startBrowser().get();
        BrowserView view = LinkDrawerApplication.getBrowserView(false);
        assertEquals(1, view.tabManager.getCount());
        // The home tab shows no page, so no web view is created for it.
        assertNull(view.tabManager.getSelectedTab().webView);
        assertEquals(driver.app.getString(R.string.home_title),
                ((TextView) activity.findViewById(R.id.readonly_address_text)).getText().toString());
    }
}
