package com.lanmelia.android.linkdrawer.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.AppDriver;
import com.lanmelia.android.linkdrawer.BrowserActivity;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the app under Robolectric, its host here. Links given on the command
 * line are tapped as in another app, then the launcher activity starts; the tabs and the address
 * bar are printed and the window is saved to target/screen.png. Not a test: surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    public static void main(String[] args) {
        // The test runs inside Robolectric's own class loader, so a static field set here would
        // not reach it; a system property is process-wide. The newline joins the links and the
        // test splits on it again.
        System.setProperty("launcher.links", String.join("\n", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        // With no arguments the default "" splits into one empty string, and the empty check skips
        // it, as it skips empty arguments.
        for (String link : System.getProperty("launcher.links", "").split("\n")) {
            if (!link.isEmpty()) {
                driver.tapLink(link);
            }
        }
        BrowserActivity activity = driver.startBrowser().get();
        TabAdapter tabs = LinkDrawerApplication.getBrowserView(false).tabManager;
        for (Tab tab : tabs.tabs) {
            System.out.println("tab: " + (tab.title != null ? tab.title : "(no title yet)") + " | " + (tab.url != null ? tab.url : ""));
        }
        System.out.println("address bar: " + ((TextView) activity.findViewById(R.id.readonly_address_text)).getText());

        View root = activity.getWindow().getDecorView();
        // The window size follows the @Config qualifiers: 360x640 dp at xhdpi is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory; it must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
