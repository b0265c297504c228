/*
 * Opens SettingsActivity the way the user does, from the browser's menu, and drives it by tapping
 * rows of its preference list. The threshold tests check that the automatic switch and the custom
 * value reach both the preference screen and LinkDrawerApplication's static getters, and that
 * invalid custom values are refused. The other tests check what the clear-data, share, feedback
 * and about rows produce.
 */
package com.lanmelia.android.linkdrawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final AppDriver driver = new AppDriver();
    /**
     * This initializer runs after driver's, which open needs, so each test gets its own browser
     * and settings screen.
     */
    private final SettingsActivity settings = open();

    /** Starts the browser and opens Settings from its menu, as the user does. */
    private SettingsActivity open() {
        driver.startBrowser();
        for (Object item : LinkDrawerApplication.getBrowserView(false).menuItems) {
            if (((View) item).getId() == R.id.menu_item_settings) {
                ((View) item).performClick();
            }
        }
        // The menu click only records the Intent, so the activity is built from it here; setup()
        // takes the activity through create, start and resume.
        Intent started = shadowOf(driver.app).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    private Preference pref(int key) {
        // Keys are string resources, so the key text is looked up first.
        return settings.findPreference(settings.getString(key));
    }

    /** Taps a row of the settings list. */
    private Preference tap(int key) {
        Preference preference = pref(key);
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched to the Preference by identity. If the preference is not in the
            // list, it is returned without being clicked.
            if (list.getItemAtPosition(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        // Posted work from the click, such as opening a dialog, runs before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /** Types a custom threshold into its dialog and presses OK. */
    private void enter(String text) {
        EditTextPreference field = (EditTextPreference) tap(R.string.pref_custom_web_view_threshold_key);
        // The dialog's text is replaced before OK, so the preference sees only the new value.
        field.getEditText().setText(text);
        ((AlertDialog) field.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertThreshold(boolean auto, String summary) {
        assertEquals(auto, ((TwoStatePreference) pref(R.string.pref_default_web_view_threshold_key)).isChecked());
        // The custom field is enabled only while the automatic threshold is off.
        assertEquals(!auto, pref(R.string.pref_custom_web_view_threshold_key).isEnabled());
        assertEquals(summary, pref(R.string.pref_custom_web_view_threshold_key).getSummary());
        assertEquals(auto, LinkDrawerApplication.isDefaultThresholdEnabled());
        // The summary doubles as the expected number: "16" must match getCustomThreshold()
        // returning 16.
        assertEquals(Integer.parseInt(summary), LinkDrawerApplication.getCustomThreshold());
    }

    @Test
    public void thresholdSwitchAndCustomValueReachTheApplication() {
        // Automatic starts on with a custom value of 16. Turning automatic back on later keeps 5
        // as the custom value.
        assertThreshold(true, "16");
        tap(R.string.pref_default_web_view_threshold_key);
        assertThreshold(false, "16");
        enter("5");
        assertThreshold(false, "5");
        tap(R.string.pref_default_web_view_threshold_key);
        assertThreshold(true, "5");
    }

    @Test
    public void customThresholdRefusesNonNumbersAndZero() {
        tap(R.string.pref_default_web_view_threshold_key);
        enter("7");
        // Neither "abc" nor "0" replaces 7 in the summary, the application or the stored text.
        enter("abc");
        assertThreshold(false, "7");
        enter("0");
        assertThreshold(false, "7");
        assertEquals("7", ((EditTextPreference) pref(R.string.pref_custom_web_view_threshold_key)).getText());
    }

    @Test
    public void clearPrivateDataClearsWebViewData() {
        CookieManager.getInstance().setCookie("https://example.com/", "a=b");
        // Creates both WebView database files so the clear can be seen to delete them.
        settings.openOrCreateDatabase("webview.db", 0, null).close();
        settings.openOrCreateDatabase("webviewCache.db", 0, null).close();
        tap(R.string.pref_clear_private_data_key);
        assertNull(CookieManager.getInstance().getCookie("https://example.com/"));
        assertTrue(shadowOf(WebViewDatabase.getInstance(settings)).wasClearFormDataCalled());
        assertFalse(settings.getDatabasePath("webview.db").exists());
        assertFalse(settings.getDatabasePath("webviewCache.db").exists());
        assertEquals(settings.getString(R.string.msg_clear_private_data_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppOpensChooserWithSubjectAndBody() {
        tap(R.string.pref_share_app_key);
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.pref_share_app_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(settings.getString(R.string.pref_share_app_body), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendFeedbackMailsWithPrefixAndVersion() {
        tap(R.string.pref_send_email_key);
        Intent mail = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The subject is the prefix resource followed by the version name, 1.0.
        assertEquals(settings.getString(R.string.pref_send_email_subject_prefix) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutEntryShowsNameAndVersion() {
        tap(R.string.pref_about_key);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("LinkDrawer", shadowOf(about).getTitle());
        assertEquals("Version 1.0", shadowOf(about).getMessage());
    }
}
